// Stand-in for the protobuf-generated whiteboard messages (wbproto.BoardProtoWb) of the
// live-class board server protocol; the generated classes and their .proto are absent and the
// server can't be had. Each message's parseFrom reads the protobuf wire format of the bytes it
// is given, as the board messages do (see boardproto.BoardProto.Message).
package wbproto;

import java.io.IOException;

import boardproto.BoardProto;

public final class BoardProtoWb {

    private BoardProtoWb() {
    }

    public static final class AddBoard extends BoardProto.Message {
        public static AddBoard parseFrom(byte[] data) throws IOException {
            return parse(new AddBoard(), data);
        }
    }

    public static final class AddDoc extends BoardProto.Message {
        public static AddDoc parseFrom(byte[] data) throws IOException {
            return parse(new AddDoc(), data);
        }
    }

    public static final class AddWBPageBC extends BoardProto.Message {
        public static AddWBPageBC parseFrom(byte[] data) throws IOException {
            return parse(new AddWBPageBC(), data);
        }
    }

    public static final class AddWBPageRs extends BoardProto.Message {
        public static AddWBPageRs parseFrom(byte[] data) throws IOException {
            return parse(new AddWBPageRs(), data);
        }
    }

    public static final class CurTabWindowDoc extends BoardProto.Message {
        public static CurTabWindowDoc parseFrom(byte[] data) throws IOException {
            return parse(new CurTabWindowDoc(), data);
        }
    }

    public static final class DelDoc extends BoardProto.Message {
        public static DelDoc parseFrom(byte[] data) throws IOException {
            return parse(new DelDoc(), data);
        }
    }

    public static final class DocFullScreenBC extends BoardProto.Message {
        public static DocFullScreenBC parseFrom(byte[] data) throws IOException {
            return parse(new DocFullScreenBC(), data);
        }
    }

    public static final class DocFullScreenRs extends BoardProto.Message {
        public static DocFullScreenRs parseFrom(byte[] data) throws IOException {
            return parse(new DocFullScreenRs(), data);
        }
    }

    public static final class DocMove extends BoardProto.Message {
        public static DocMove parseFrom(byte[] data) throws IOException {
            return parse(new DocMove(), data);
        }
    }

    public static final class DocShowBC extends BoardProto.Message {
        public static DocShowBC parseFrom(byte[] data) throws IOException {
            return parse(new DocShowBC(), data);
        }
    }

    public static final class DocShowRs extends BoardProto.Message {
        public static DocShowRs parseFrom(byte[] data) throws IOException {
            return parse(new DocShowRs(), data);
        }
    }

    public static final class DocsShowList extends BoardProto.Message {
        /**
         * DocItem declares no parseFrom of its own, unlike a protoc-generated message class, which
         * always has a static parseFrom(byte[]).
         */
        public static final class DocItem extends BoardProto.Message {
        }

        public static DocsShowList parseFrom(byte[] data) throws IOException {
            return parse(new DocsShowList(), data);
        }
    }

    public static final class DrawBoardShape extends BoardProto.Message {
        public static DrawBoardShape parseFrom(byte[] data) throws IOException {
            return parse(new DrawBoardShape(), data);
        }
    }

    public static final class GraffitiClearUserShape extends BoardProto.Message {
        public static GraffitiClearUserShape parseFrom(byte[] data) throws IOException {
            return parse(new GraffitiClearUserShape(), data);
        }
    }

    public static final class GraffitiUserRq extends BoardProto.Message {
        public static GraffitiUserRq parseFrom(byte[] data) throws IOException {
            return parse(new GraffitiUserRq(), data);
        }
    }

    public static final class GraffitiUserShapeRq extends BoardProto.Message {
        public static GraffitiUserShapeRq parseFrom(byte[] data) throws IOException {
            return parse(new GraffitiUserShapeRq(), data);
        }
    }

    public static final class GraffitiUserShapeSyncAllBC extends BoardProto.Message {
        public static GraffitiUserShapeSyncAllBC parseFrom(byte[] data) throws IOException {
            return parse(new GraffitiUserShapeSyncAllBC(), data);
        }
    }

    public static final class MiniWindowShowTop extends BoardProto.Message {
        public static MiniWindowShowTop parseFrom(byte[] data) throws IOException {
            return parse(new MiniWindowShowTop(), data);
        }
    }

    public static final class PPTClickNotify extends BoardProto.Message {
        public static PPTClickNotify parseFrom(byte[] data) throws IOException {
            return parse(new PPTClickNotify(), data);
        }
    }

    public static final class PPTPlayStep extends BoardProto.Message {
        public static PPTPlayStep parseFrom(byte[] data) throws IOException {
            return parse(new PPTPlayStep(), data);
        }
    }

    public static final class PPTSwitchModeRs extends BoardProto.Message {
        public static PPTSwitchModeRs parseFrom(byte[] data) throws IOException {
            return parse(new PPTSwitchModeRs(), data);
        }
    }

    public static final class PageClearBC extends BoardProto.Message {
        public static PageClearBC parseFrom(byte[] data) throws IOException {
            return parse(new PageClearBC(), data);
        }
    }

    public static final class PageClearRs extends BoardProto.Message {
        public static PageClearRs parseFrom(byte[] data) throws IOException {
            return parse(new PageClearRs(), data);
        }
    }

    public static final class PageShapesRs extends BoardProto.Message {
        public static PageShapesRs parseFrom(byte[] data) throws IOException {
            return parse(new PageShapesRs(), data);
        }
    }

    public static final class PageToXBC extends BoardProto.Message {
        public static PageToXBC parseFrom(byte[] data) throws IOException {
            return parse(new PageToXBC(), data);
        }
    }

    public static final class PageToXRs extends BoardProto.Message {
        public static PageToXRs parseFrom(byte[] data) throws IOException {
            return parse(new PageToXRs(), data);
        }
    }

    public static final class ShowPage extends BoardProto.Message {
        public static ShowPage parseFrom(byte[] data) throws IOException {
            return parse(new ShowPage(), data);
        }
    }

    public static final class StaticDocScrollPage extends BoardProto.Message {
        public static StaticDocScrollPage parseFrom(byte[] data) throws IOException {
            return parse(new StaticDocScrollPage(), data);
        }
    }

    public static final class WbBackgroundSet extends BoardProto.Message {
        public static WbBackgroundSet parseFrom(byte[] data) throws IOException {
            return parse(new WbBackgroundSet(), data);
        }
    }
}
