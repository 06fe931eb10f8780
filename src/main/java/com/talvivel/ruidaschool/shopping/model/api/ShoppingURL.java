package com.talvivel.ruidaschool.shopping.model.api;

import com.talvivel.ruidaschool.mine.model.constants.ApiPaths;

/**
 * Request kinds that ShoppingRequestParams tells apart by name: the user's address paths, and the
 * home advert.
 */
public interface ShoppingURL {

    String ADDRESS_LIST = ApiPaths.USER_ADDRESS_PATH;

    String ADDRESS_DELETE = ApiPaths.DELETE_USER_ADDRESS_PATH;

    String ADDRESS_SET_DEFAULT = ApiPaths.USER_ADDRESS_SWITCH_PATH;

    String INDEX_ADVERT = "indexAdvert";
}
