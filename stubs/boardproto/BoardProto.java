// Stand-in for the protobuf-generated board messages (boardproto.BoardProto) of the live-class
// board server protocol; the generated classes and their .proto are absent and the server can't
// be had. Each message's parseFrom reads the protobuf wire format of the bytes it is given into
// its fields by number (field numbers and names are unknown without the .proto) and throws an
// IOException on malformed bytes, as generated code does.
package boardproto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BoardProto {

    private BoardProto() {
    }

    /**
     * Fields of one message by field number: Long for varint and fixed-size values, byte[] for
     * length-delimited ones (strings, bytes, nested messages).
     */
    public abstract static class Message {

        protected final Map<Integer, List<Object>> fields = new HashMap<>();

        protected static <T extends Message> T parse(T message, byte[] data) throws IOException {
            int[] pos = {0};
            while (pos[0] < data.length) {
                long tag = readVarint(data, pos);
                int number = (int) (tag >>> 3);
                if (number <= 0) {
                    throw new IOException("invalid field number " + number);
                }
                Object value;
                switch ((int) (tag & 7)) {
                    case 0:
                        value = readVarint(data, pos);
                        break;
                    case 1:
                        value = readFixed(data, pos, 8);
                        break;
                    case 2:
                        long length = readVarint(data, pos);
                        if (length < 0 || length > data.length - pos[0]) {
                            throw new IOException("truncated length-delimited field " + number);
                        }
                        byte[] bytes = new byte[(int) length];
                        System.arraycopy(data, pos[0], bytes, 0, bytes.length);
                        pos[0] += bytes.length;
                        value = bytes;
                        break;
                    case 5:
                        value = readFixed(data, pos, 4);
                        break;
                    default:
                        throw new IOException("unsupported wire type in field " + number);
                }
                List<Object> values = message.fields.get(number);
                if (values == null) {
                    values = new ArrayList<>();
                    message.fields.put(number, values);
                }
                values.add(value);
            }
            return message;
        }

        private static long readVarint(byte[] data, int[] pos) throws IOException {
            long result = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (pos[0] >= data.length) {
                    throw new IOException("truncated varint");
                }
                byte b = data[pos[0]++];
                result |= (long) (b & 0x7f) << shift;
                if ((b & 0x80) == 0) {
                    return result;
                }
            }
            throw new IOException("malformed varint");
        }

        private static long readFixed(byte[] data, int[] pos, int size) throws IOException {
            if (data.length - pos[0] < size) {
                throw new IOException("truncated fixed-size field");
            }
            long result = 0;
            for (int i = 0; i < size; i++) {
                result |= (long) (data[pos[0]++] & 0xff) << (8 * i);
            }
            return result;
        }
    }

    /** A source type, known to the callers only by its number. */
    public static final class SrcType {

        private final int number;

        private SrcType(int number) {
            this.number = number;
        }

        public static SrcType forNumber(int number) {
            return new SrcType(number);
        }
    }

    public static final class HeartBeat extends Message {
        public static HeartBeat parseFrom(byte[] data) throws IOException {
            return parse(new HeartBeat(), data);
        }
    }

    public static final class SlaveCountRs extends Message {
        public static SlaveCountRs parseFrom(byte[] data) throws IOException {
            return parse(new SlaveCountRs(), data);
        }
    }

    public static final class SourceOpRs extends Message {
        public static SourceOpRs parseFrom(byte[] data) throws IOException {
            return parse(new SourceOpRs(), data);
        }
    }

    public static final class UserInNotify extends Message {
        public static UserInNotify parseFrom(byte[] data) throws IOException {
            return parse(new UserInNotify(), data);
        }
    }

    public static final class UserOutNotify extends Message {
        public static UserOutNotify parseFrom(byte[] data) throws IOException {
            return parse(new UserOutNotify(), data);
        }
    }

    public static final class UserRegisterRs extends Message {
        public static UserRegisterRs parseFrom(byte[] data) throws IOException {
            return parse(new UserRegisterRs(), data);
        }
    }
}
