/*
 * LoadView contract that receives the customer list data or an error message.
 */
package com.talvivel.ruidaschool.pcenter.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.pcenter.model.entity.MyCustomersData;

public interface MyCustomersView extends LoadView {

    void showCustomers(MyCustomersData object);

    void showError(String message);
}
