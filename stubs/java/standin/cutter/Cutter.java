// Stand-in for the Bluetooth film cutter (no device here): answers BluetoothLeWriter's frames; see the class comment.
package standin.cutter;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * Stand-in for the Bluetooth film cutter (there is no device here). The stand-in BluetoothClient
 * (com.inuker.bluetooth.library) finds, connects and writes to the cutters that are "in range":
 * a static registry. A run or a test puts one in range with
 * {@code Cutter.place(new Cutter("Cutter", "C0:FF:EE:00:00:01"))} (and turns the phone's Bluetooth
 * on: BluetoothAdapter.getDefaultAdapter().enable()); {@code Cutter.leave(c)} takes it away
 * again (a client connected to it loses the link).
 *
 * It answers the frames BluetoothLeWriter sends in the layout that class documents:
 * 5A A5, family (0xaa get, 0xbb set, 0xcc cut), [3] 0 or cut progress, [4] command, [5] payload
 * length, [6] 0, [7] result (set replies: 1; status reply: the cutter's status), [8] status byte
 * (0 = success), payload from [9] (16-bit values little-endian), checksum (sum of [2].. & 0xff),
 * 0D 0A; a frame whose checksum is wrong is dropped unanswered. It keeps what is set (speed,
 * knife pressure, gear, wide format, limit) and has a 12-byte id (the MAC's six bytes, then the
 * same six reversed) and an 11-character ASCII version.
 *
 * A cut: BluetoothManager.sendCut first writes 5A A5 CC 00 30 07 00, size (4 bytes LE), limit,
 * wide format (2 bytes LE), checksum, 0D 0A; every later write is taken as the next chunk of the
 * file until the size is reached. Each of these is answered with a 0xcc/0x30 progress frame whose
 * [3] is the percentage received (100 only once all has arrived). The whole file then goes to
 * {@link #cuts} (a test compares it with the file) and the cutter cuts: its status (get 0x20,
 * result [7]) is 1 for {@link #cutMillis}, then 0. Try-cut cuts the same way, knife reset only
 * answers, device reset stops a cut. A file whose chunks stop coming for
 * 5 seconds is dropped (the next write is a frame again).
 *
 * {@link #answer} turns a received frame into reply frames; it is {@link #reply} unless a test
 * replaces it (to watch frames, or to send short, failing or no replies).
 */
public class Cutter {

    private static final List<Cutter> IN_RANGE = new CopyOnWriteArrayList<>();

    public static void place(Cutter cutter) {
        IN_RANGE.add(cutter);
    }

    public static void leave(Cutter cutter) {
        IN_RANGE.remove(cutter);
        if (cutter.linkLost != null) {
            cutter.linkLost.run();
        }
    }

    public static List<Cutter> inRange() {
        return IN_RANGE;
    }

    public static Cutter find(String mac) {
        for (Cutter cutter : IN_RANGE) {
            if (cutter.mac.equalsIgnoreCase(mac)) {
                return cutter;
            }
        }
        return null;
    }

    public final String name;
    public final String mac;
    public final byte[] id = new byte[12];
    public final String version = "V01.02.0003";

    public int speed = 300;
    public int pressure = 300;
    public int gearX = 1000;
    public int gearY = 1000;
    public int wideFormat = 300;
    public boolean limit;
    public long cutMillis = 2000;
    public final List<byte[]> cuts = new CopyOnWriteArrayList<>();
    public Function<byte[], List<byte[]>> answer = this::reply;
    /** Set by the client that connects; run when the cutter leaves range. */
    public Runnable linkLost;

    private long cuttingUntil;
    private ByteArrayOutputStream incoming;
    private int expected;
    private long lastChunk;

    public Cutter(String name, String mac) {
        this.name = name;
        this.mac = mac;
        String[] parts = mac.split(":");
        for (int i = 0; i < 6; i++) {
            id[i] = id[11 - i] = (byte) Integer.parseInt(parts[i], 16);
        }
    }

    /**
     * 1 while cutting, else 0.
     */
    public int status() {
        return System.currentTimeMillis() < cuttingUntil ? 1 : 0;
    }

    /**
     * The replies to one written frame (called by the stand-in BluetoothClient).
     */
    public synchronized List<byte[]> receive(byte[] frame) {
        return answer.apply(frame);
    }

    public synchronized List<byte[]> reply(byte[] f) {
        long now = System.currentTimeMillis();
        if (incoming != null && now - lastChunk > 5000) {
            incoming = null;
        }
        if (incoming != null) {
            lastChunk = now;
            incoming.write(f, 0, Math.min(f.length, expected - incoming.size()));
            return progress();
        }
        if (f.length < 9 || f[0] != 0x5a || (f[1] & 0xff) != 0xa5 || f[f.length - 3] != checksum(f, f.length - 3)) {
            return Collections.emptyList();
        }
        int family = f[2] & 0xff;
        int cmd = f[4] & 0xff;
        if (family == 0xaa) {
            switch (cmd) {
                case 0x10:
                    return get(cmd, le16(speed));
                case 0x11:
                    return get(cmd, le16(pressure));
                case 0x19:
                    return get(cmd, le16(wideFormat));
                case 0x12:
                    return get(cmd, new byte[]{(byte) gearX, (byte) (gearX >> 8), (byte) gearY, (byte) (gearY >> 8)});
                case 0x18:
                    return get(cmd, new byte[]{(byte) (limit ? 1 : 0)});
                case 0x13:
                    return get(cmd, id);
                case 0x21:
                    return get(cmd, version.getBytes(StandardCharsets.US_ASCII));
                case 0x20:
                    return one(frame(0xaa, 0, cmd, status(), 0, new byte[0]));
                default:
                    return Collections.emptyList();
            }
        }
        if (family == 0xbb) {
            switch (cmd) {
                case 0x10:
                    speed = u16(f, 7);
                    break;
                case 0x11:
                    pressure = u16(f, 7);
                    break;
                case 0x19:
                    wideFormat = u16(f, 7);
                    break;
                case 0x12:
                    gearX = u16(f, 7);
                    gearY = u16(f, 9);
                    break;
                case 0x18:
                    limit = f[7] != 0;
                    break;
                case 0x17:
                    cuttingUntil = now + cutMillis;
                    break;
                case 0x16:
                    cuttingUntil = 0;
                    break;
                case 0x1b:
                    break;
                default:
                    return Collections.emptyList();
            }
            return one(frame(0xbb, 0, cmd, 1, 0, new byte[0]));
        }
        if (family == 0xcc && cmd == 0x30) {
            expected = u16(f, 7) | u16(f, 9) << 16;
            incoming = new ByteArrayOutputStream();
            lastChunk = now;
            return progress();
        }
        return Collections.emptyList();
    }

    private List<byte[]> progress() {
        int received = incoming.size();
        int percent = expected == 0 ? 100 : (int) (received * 100L / expected);
        if (received == expected) {
            cuts.add(incoming.toByteArray());
            incoming = null;
            cuttingUntil = System.currentTimeMillis() + cutMillis;
        }
        return one(frame(0xcc, percent, 0x30, 0, 0, new byte[0]));
    }

    private static List<byte[]> get(int cmd, byte[] payload) {
        return one(frame(0xaa, 0, cmd, 0, 0, payload));
    }

    private static List<byte[]> one(byte[] frame) {
        List<byte[]> list = new ArrayList<>();
        list.add(frame);
        return list;
    }

    /**
     * A reply frame in the layout above (public so a test can build its own replies).
     */
    public static byte[] frame(int family, int progress, int cmd, int result, int status, byte[] payload) {
        int n = 9 + payload.length;
        byte[] f = new byte[n + 3];
        f[0] = 0x5a;
        f[1] = (byte) 0xa5;
        f[2] = (byte) family;
        f[3] = (byte) progress;
        f[4] = (byte) cmd;
        f[5] = (byte) payload.length;
        f[7] = (byte) result;
        f[8] = (byte) status;
        System.arraycopy(payload, 0, f, 9, payload.length);
        f[n] = checksum(f, n);
        f[n + 1] = 0x0d;
        f[n + 2] = 0x0a;
        return f;
    }

    /**
     * The low 8 bits of the sum of the bytes from [2] up to (not including) end.
     */
    private static byte checksum(byte[] f, int end) {
        int sum = 0;
        for (int i = 2; i < end; i++) {
            sum += f[i] & 0xff;
        }
        return (byte) sum;
    }

    private static byte[] le16(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    private static int u16(byte[] f, int i) {
        return (f[i] & 0xff) | (f[i + 1] & 0xff) << 8;
    }
}
