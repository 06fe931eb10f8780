// Stand-in for the live-class SDK's room protocol client (classroomproto), absent from the project:
// the callbacks the class screen receives from the room server (the live-class media host).
package com.tortavo.classroomproto.inter;

import java.util.List;

public interface OnProductListener {
    void onProductUpBC(String productId, String productName, String productDesc, String productPicUrl, String productPrice, String productStock, String productDetailUrl);

    void onProductDownBC(String productId);

    void onProductList(List<h.a_2.cu.b_2> productList);

    void onUpProductListBC(List<h.a_2.gw.b_2> upProductList);
}
