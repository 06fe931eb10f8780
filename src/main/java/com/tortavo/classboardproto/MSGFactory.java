/*
 * Decodes raw protobuf payloads into generated message objects, with one static method per message
 * type. The first group decodes session messages from BoardProto, such as registration results,
 * heartbeats and user join or leave notices. The rest decode whiteboard, document and PPT messages
 * from BoardProtoWb. Each method passes the bytes to that type's parseFrom and turns any exception
 * into a null return, so callers must null-check the result and must already have chosen the
 * method that matches the incoming frame. Adding a type means copying one method and changing both
 * type names.
 */
package com.tortavo.classboardproto;

import boardproto.BoardProto;
import wbproto.BoardProtoWb;

public class MSGFactory {

    /**
     * A null argument raises NullPointerException inside parseFrom, and the catch absorbs it too,
     * so null input and malformed bytes both return null and can't be told apart.
     */
    public static BoardProto.UserRegisterRs getUserRegisterRsBytes(byte[] msgBytes) {
        try {
            return BoardProto.UserRegisterRs.parseFrom(msgBytes);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The returned message is an immutable generated object; a caller that needs a changed copy
     * must go through toBuilder.
     */
    public static BoardProto.SlaveCountRs getSlaveCountRsBytes(byte[] msgBytes) {
        try {
            return BoardProto.SlaveCountRs.parseFrom(msgBytes);
        } catch (Exception e) {
            return null;
        }
    }

    public static BoardProto.UserInNotify getUserInNotifyBytes(byte[] msgBytes) {
        try {
            return BoardProto.UserInNotify.parseFrom(msgBytes);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Protobuf wire data carries no type name, so bytes from a different message can parse here
     * without error and yield misread or default fields; the method must be chosen by frame type
     * before this call.
     */
    public static BoardProto.HeartBeat getHeartBeatBytes(byte[] msgBytes) {
        try {
            return BoardProto.HeartBeat.parseFrom(msgBytes);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Truncated or corrupt input throws InvalidProtocolBufferException, which becomes null here.
     */
    public static BoardProto.SourceOpRs getSoureOpRsBytes(byte[] msgBytes) {
        try {
            return BoardProto.SourceOpRs.parseFrom(msgBytes);
        } catch (Exception e) {
            return null;
        }
    }

    public static BoardProto.UserOutNotify getUserOutNotifyBytes(byte[] msgBytes) {
        try {
            return BoardProto.UserOutNotify.parseFrom(msgBytes);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * An empty array is valid wire data: unless the message has required fields, it parses to the
     * default instance with empty strings and zero numbers, not to null.
     */
    public static BoardProtoWb.DrawBoardShape getDrawBoardShap(byte[] msgBytes) {
        try {
            return BoardProtoWb.DrawBoardShape.parseFrom(msgBytes);
        } catch (Exception e) {
            return null;
        }
    }

    public static BoardProtoWb.AddBoard getAddBoard(byte[] msgBytes) {
        try {
            return BoardProtoWb.AddBoard.parseFrom(msgBytes);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Nothing is logged in the catch, so the null return is the only trace of a failed parse.
     */
    public static BoardProtoWb.ShowPage getShowPage(byte[] msgBytes) {
        try {
            return BoardProtoWb.ShowPage.parseFrom(msgBytes);
        } catch (Exception e) {
            return null;
        }

    }

    public static BoardProtoWb.PageShapesRs getPageShapesRs(byte[] msgBytes) {
        try {
            return BoardProtoWb.PageShapesRs.parseFrom(msgBytes);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * These methods are static and stateless, so each call parses independently, and the shared
     * generated parser can be used from several threads at once.
     */
    public static BoardProtoWb.AddWBPageBC getAddWBPageBC(byte[] msgBytes) {
        try {
            return BoardProtoWb.AddWBPageBC.parseFrom(msgBytes);
        } catch (Exception e) {
            return null;
        }
    }

    public static BoardProtoWb.PageClearRs getPageClearRs(byte[] msgBytes) {
        try {
            return BoardProtoWb.PageClearRs.parseFrom(msgBytes);
        } catch (Exception e) {
            return null;
        }
    }

    public static BoardProtoWb.PageClearBC getPageClearBC(byte[] msgBytes) {
        try {
            return BoardProtoWb.PageClearBC.parseFrom(msgBytes);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Fields that this build of the schema doesn't know don't make the parse fail, so senders can
     * add fields without breaking these decoders.
     */
    public static BoardProtoWb.PageToXRs getPageToXRs(byte[] msgBytes) {
        try {
            return BoardProtoWb.PageToXRs.parseFrom(msgBytes);
        } catch (Exception e) {
            return null;
        }
    }

    public static BoardProtoWb.PageToXBC getPageToXBC(byte[] msgBytes) {
        try {
            return BoardProtoWb.PageToXBC.parseFrom(msgBytes);
        } catch (Exception e) {
            return null;
        }

    }

    public static BoardProtoWb.AddDoc getAddDoc(byte[] msgBytes) {
        try {
            return BoardProtoWb.AddDoc.parseFrom(msgBytes);
        } catch (Exception e) {
            return null;
        }
    }

    public static BoardProtoWb.DelDoc getDelDoc(byte[] msgBytes) {
        try {
            return BoardProtoWb.DelDoc.parseFrom(msgBytes);
        } catch (Exception e) {
            return null;
        }

    }

    public static BoardProtoWb.DocShowBC getDocShowBC(byte[] msgBytes) {
        try {
            return BoardProtoWb.DocShowBC.parseFrom(msgBytes);
        } catch (Exception e) {
            return null;
        }
    }

    public static BoardProtoWb.DocMove getDocMove(byte[] msgBytes) {
        try {
            return BoardProtoWb.DocMove.parseFrom(msgBytes);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * A failed parse returns null rather than a message with an empty list, so callers that
     * iterate its items must check for null first.
     */
    public static BoardProtoWb.DocsShowList getDocsShowList(byte[] msgBytes) {
        try {
            return BoardProtoWb.DocsShowList.parseFrom(msgBytes);
        } catch (Exception e) {
            return null;
        }
    }

    public static BoardProtoWb.DocFullScreenBC getDocFullScreenBC(byte[] msgBytes) {
        try {
            return BoardProtoWb.DocFullScreenBC.parseFrom(msgBytes);
        } catch (Exception e) {
            return null;
        }
    }

    public static BoardProtoWb.StaticDocScrollPage getStaticDocScrollPage(byte[] msgBytes) {
        try {
            return BoardProtoWb.StaticDocScrollPage.parseFrom(msgBytes);
        } catch (Exception e) {
            return null;
        }
    }


    public static BoardProtoWb.MiniWindowShowTop getMiniWindowShowTop(byte[] msgBytes) {
        try {
            return BoardProtoWb.MiniWindowShowTop.parseFrom(msgBytes);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * An enum field holding a number the schema doesn't define doesn't make the parse fail.
     */
    public static BoardProtoWb.PPTClickNotify getPPTClickNotify(byte[] msgBytes) {
        try {
            return BoardProtoWb.PPTClickNotify.parseFrom(msgBytes);
        } catch (Exception e) {
            return null;
        }
    }

    public static BoardProtoWb.CurTabWindowDoc getCurTabWindowDoc(byte[] msgBytes) {
        try {
            return BoardProtoWb.CurTabWindowDoc.parseFrom(msgBytes);
        } catch (Exception e) {
            return null;
        }
    }


    public static BoardProtoWb.WbBackgroundSet getWbBackgroundSet(byte[] msgBytes) {
        try {
            return BoardProtoWb.WbBackgroundSet.parseFrom(msgBytes);
        } catch (Exception e) {
            return null;
        }
    }


    public static BoardProtoWb.PPTPlayStep getPPTPlayStep(byte[] msgBytes) {
        try {
            return BoardProtoWb.PPTPlayStep.parseFrom(msgBytes);
        } catch (Exception e) {
            return null;
        }
    }

    public static BoardProtoWb.DocFullScreenRs getDocFullScreenRs(byte[] msgBytes) {
        try {
            return BoardProtoWb.DocFullScreenRs.parseFrom(msgBytes);
        } catch (Exception e) {
            return null;
        }
    }

    public static BoardProtoWb.DocShowRs getDocShowRs(byte[] msgBytes) {
        try {
            return BoardProtoWb.DocShowRs.parseFrom(msgBytes);
        } catch (Exception e) {
            return null;
        }
    }

    public static BoardProtoWb.AddWBPageRs getAddWBPageRs(byte[] msgBytes) {
        try {
            return BoardProtoWb.AddWBPageRs.parseFrom(msgBytes);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Each call returns a new object and nothing is cached, so parsing the same bytes twice gives
     * two equal but distinct messages.
     */
    public static BoardProtoWb.PPTSwitchModeRs getPPTSwitchModeRs(byte[] msgBytes) {
        try {
            return BoardProtoWb.PPTSwitchModeRs.parseFrom(msgBytes);
        } catch (Exception e) {
            return null;
        }
    }

    public static BoardProtoWb.GraffitiUserRq getGraffitiUserRq(byte[] msgBytes) {
        try {
            return BoardProtoWb.GraffitiUserRq.parseFrom(msgBytes);
        } catch (Exception e) {
            return null;
        }
    }

    public static BoardProtoWb.GraffitiUserShapeRq getGraffitiUserShapeRq(byte[] msgBytes) {
        try {
            return BoardProtoWb.GraffitiUserShapeRq.parseFrom(msgBytes);
        } catch (Exception e) {
            return null;
        }
    }

    public static BoardProtoWb.GraffitiUserShapeSyncAllBC getGraffitiUserShapeSyncAllBC(byte[] msgBytes) {
        try {
            return BoardProtoWb.GraffitiUserShapeSyncAllBC.parseFrom(msgBytes);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Any non-null result is fully parsed; no partial message is returned, because a parse that
     * fails midway throws and ends up as null.
     */
    public static BoardProtoWb.GraffitiClearUserShape getGraffitiClearUserShape(byte[] msgBytes) {
        try {
            return BoardProtoWb.GraffitiClearUserShape.parseFrom(msgBytes);
        } catch (Exception e) {
            return null;
        }
    }
}
