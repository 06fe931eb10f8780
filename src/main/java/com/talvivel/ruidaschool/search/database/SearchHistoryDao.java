/*
 * Declares search-history storage: read entries for one type code, insert one or many, delete one
 * or many, and update one; SearchHistoryDataBase_Impl creates the SearchHistoryDaoImpl behind it.
 */
package com.talvivel.ruidaschool.search.database;

import java.util.List;

public interface SearchHistoryDao {

    /**
     * Matches searchType as text, so "2" returns course entries and "02" matches nothing unless
     * stored that way.
     */
    List<SearchHistoryBean> findByType(String searchType);

    void insert(SearchHistoryBean searchHistoryBean);

    void insertAll(List<SearchHistoryBean> searchHistoryBeans);

    void delete(SearchHistoryBean searchHistoryBean);

    void delete(List<SearchHistoryBean> searchHistoryBeans);

    void update(SearchHistoryBean searchHistoryBean);
}
