/*
 * Callback contract for a board protocol connection: implementers receive the connection result,
 * heartbeats, user join and leave notices, and whiteboard drawing, page, document and PPT events.
 * Almost every callback gets plain values such as strings, longs and doubles rather than protobuf
 * objects. docsShowList is the exception and passes the generated DocItem list, and
 * onGetNewAddress is the only method that returns a value to the caller.
 */
package com.tortavo.classboardproto.inter;

import com.tortavo.classnetlib.proto.IPPort;

import wbproto.BoardProtoWb;

import java.util.List;

public interface OnBoardProtoMsgListener {
  void connectResult(long userId, long result, String errMsg);

  void heartBeat(long serverTime);

  void slaveCountRs(long count);

  void userInNotify(long srcType, int devType, String userID);

  void soureOpRs(long srcType);

  /**
   * userInNotify passes the user id as a String while this method passes a long, so an implementer
   * matching the two must convert one side.
   */
  void userOutNotify(long userId);

  void onDrawShape(String drawBoardID, String shapeID, int shapeType, String shapParams);

  void onPageToXBC(String drawBoardID, String sourceDrawBoardID, String shapeIDs);

  void onPageToXRs(String drawBoardID, String sourceDrawBoardID, int pageCount);

  void onShowBoardPage(String drawBoardID, String sourceDrawBoardID);

  void onPageClearBC(String drawBoardID, String shapeAreaID);

  void onPageClearRs(String drawBoardID, String shapeAreaID, int ret);

  void onAddWBPageBC(String boardId);

  void wbPageAddRs(String pageCount, long shapeAreaID);

  void onPageShapesRs(String pageCount, String shapes, String pageId);

  void onAddBoard(String shapeAreaID, int shapeIDs);

  void onError(Exception e);

  void addDoc(String docUrl, String docName, String docType,String pageCount, String sourceDrawBoardID , String docId,String shapeIDs,String docWidth);

  void delDoc(String pageIndex);

  void docShowBC(String shapeAreaID , String docId,double d_x, double d_y, double d_w, double d_h, double d_s, int currentPageIndex) ;

  void docMove(String docAndPageId ,double d_x, double d_y, double d_w, double d_h) ;

  /**
   * This parameter type is the only place where implementers depend on the generated wbproto
   * classes.
   */
  void docsShowList(List<BoardProtoWb.DocsShowList.DocItem> docItemList);
  void docFullScreenBC(String shapeAreaID , String docId,double d_x, double d_y, double d_w, double d_h, double d_s, int currentPageIndex);
  void staticDocScrollPage(String docId,double currentPageIndex);
  void miniWindowShowTop(String docId); //显示当前课件为迷你窗口
  void curTabWindowDoc(String docId);

  void wbBackgroudSet(String docId,String background);
  void webPlayStep(String shapeAreaID , String docId,String step, boolean isState);

  void docFullScreenRs(String docId, long currentPageIndex);
  void docShowRs(String docId, long currentPageIndex);
  void pptClickNotify(String docId,  String pageIndex, double d_x , double d_y);


  /**
   * Unlike the event callbacks, this method asks for data: the implementer returns an IPPort to
   * the caller.
   */
  IPPort onGetNewAddress();



}
