// Stands in for the meter box device (the BLE collector "SDYXHT..."), on Robolectric's Bluetooth shadows; not a real device.
package meterbox;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A meter box: advertises its name, accepts GATT connections, offers one service with the characteristic
 * a9bdc753-b202-4cc4-add5-a5496b0e64b2, and answers each frame written to it (command byte + BCD payload) with a
 * notification built from its own state: 01 clock sync, 02 start reading, 03 read value, 04 valve (AA close, 55
 * open), 07/08 set/read freeze day, 09/0A set/read upload frequency, 0B/0C set/read the meter clock, 0D version.
 * Meter replies start with the command byte, then 01 (done, followed by the data) or 00 (unknown meter or bad value).
 * Creating one also switches the phone's Bluetooth LE on.
 */
public class MeterBox {
    public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC = UUID.fromString("a9bdc753-b202-4cc4-add5-a5496b0e64b2");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** One meter the box reaches: reading in hundredths of m³, valve, freeze day, upload frequency, clock. */
    public static class Meter {
        public long value;
        public boolean valveOpen = true;
        public int freezeDay = 1, days = 1, times = 1;
        public String clock = new SimpleDateFormat("yyMMddHHmmss").format(new Date());
        public boolean reading;
    }

    public final BluetoothDevice device;
    public String version = "1.00.01";
    public String clock;
    /** When false the box keeps quiet (a box out of reach of its meters). */
    public boolean answering = true;
    /** Every frame written to the box, as upper-case hex. */
    public final List<String> received = new ArrayList<>();
    private final Map<String, Meter> meters = new LinkedHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;

    public MeterBox(String name, String address) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /**
     * The box "SDYXHT0001" for a run of the app, as seed.json's "meterBox" says: it reaches the stand-in server's LoRa
     * meters (the reading plans' meters too) but those out of reach, and the unregistered meters (for the BLE tool).
     */
    public static MeterBox fromSeed() throws IOException {
        MeterBox box = new MeterBox("SDYXHT0001", "00:11:22:33:44:55");
        try (InputStream in = MeterBox.class.getResourceAsStream("/seed.json")) {
            JSONObject seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            JSONObject reach = seed.getJSONObject("meterBox");
            for (Object o : seed.getJSONArray("meters")) {
                JSONObject m = (JSONObject) o;
                if ("lora".equals(m.getString("kind")) && !reach.getJSONArray("outOfReach").contains(m.getString("eqId"))) {
                    box.meter(m.getString("eqId"), m.getDoubleValue("base"));
                }
            }
            for (Object o : reach.getJSONArray("unregistered")) {
                JSONObject m = (JSONObject) o;
                box.meter(m.getString("meterNo"), m.getDoubleValue("base"));
            }
        }
        return box;
    }

    /** Adds a meter by the number the app writes (the ledger's, e.g. LR20250001, or the BLE tool's 14 digits), with its reading. */
    public MeterBox meter(String meterNo, double reading) {
        Meter m = new Meter();
        m.value = Math.round(reading * 100);
        meters.put(hex(bcd(meterNo)), m);
        return this;
    }

    public Meter get(String meterNo) {
        return meters.get(hex(bcd(meterNo)));
    }

    /** Sends its advertisement to every running LE scan. */
    public void advertise() {
        for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
            cb.onLeScan(device, -60, new byte[0]);
        }
    }

    /** Drops the current connection (out of range). */
    public void drop() {
        if (gatt != null) {
            shadowOf(gatt).notifyDisconnection(device.getAddress());
        }
    }

    private void accept(BluetoothGatt g) {
        gatt = g;
        final ShadowBluetoothGatt sg = shadowOf(g);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        final BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(c);
        sg.addDiscoverableService(service);
        sg.allowCharacteristicNotification(c);
        final BluetoothGattCallback app = sg.getGattCallback();
        // Sees the app's writes (the write confirmation) and answers them with a notification a moment later.
        sg.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                if (newState == BluetoothProfile.STATE_DISCONNECTED) { // reported a moment later, as a device does
                    main.post(() -> app.onConnectionStateChange(gatt, status, newState));
                } else {
                    app.onConnectionStateChange(gatt, status, newState);
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                app.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic ch, int status) {
                app.onCharacteristicWrite(gatt, ch, status);
                final String frame = hex(ch.getValue());
                received.add(frame);
                main.post(() -> {
                    byte[] reply = answer(frame);
                    BluetoothGattDescriptor d = ch.getDescriptor(CCCD);
                    if (reply != null && sg.isConnected() && d != null
                            && Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                        ch.setValue(reply);
                        app.onCharacteristicChanged(gatt, ch, reply);
                    }
                });
            }
        });
        main.post(() -> sg.notifyConnection(device.getAddress()));
    }

    /** The reply to one frame, or null when the box keeps quiet. */
    byte[] answer(String frame) {
        if (!answering || frame.length() < 2) return null;
        String cmd = frame.substring(0, 2), rest = frame.substring(2);
        if (cmd.equals("0D")) {
            byte[] v = version.getBytes(StandardCharsets.US_ASCII);
            byte[] out = new byte[v.length + 1];
            out[0] = 0x0D;
            System.arraycopy(v, 0, out, 1, v.length);
            return out;
        }
        if (cmd.equals("01")) {
            clock = rest;
            return bcd("0101");
        }
        int argDigits = cmd.equals("04") || cmd.equals("07") ? 2 : cmd.equals("09") ? 4 : cmd.equals("0B") ? 12 : 0;
        Meter m = rest.length() < argDigits ? null : meters.get(rest.substring(0, rest.length() - argDigits));
        if (m == null) return bcd(cmd + "00");
        String a = rest.substring(rest.length() - argDigits);
        switch (cmd) {
            case "02":
                m.reading = true;
                return bcd("0201");
            case "03":
                return bcd("0301" + String.format("%08d", m.value));
            case "04":
                if (!a.equals("AA") && !a.equals("55")) return bcd("0400");
                m.valveOpen = a.equals("55");
                return bcd("0401");
            case "07":
                int day = a.matches("\\d+") ? Integer.parseInt(a) : 0;
                if (day < 1 || day > 28) return bcd("0700");
                m.freezeDay = day;
                return bcd("0701" + a);
            case "08":
                return bcd(String.format("0801%02d", m.freezeDay));
            case "09":
                if (!a.matches("\\d+") || a.startsWith("00") || a.endsWith("00")) return bcd("0900");
                m.days = Integer.parseInt(a.substring(0, 2));
                m.times = Integer.parseInt(a.substring(2));
                return bcd("0901" + a);
            case "0A":
                return bcd(String.format("0A01%02d%02d", m.days, m.times));
            case "0B":
                m.clock = a;
                return bcd("0B01");
            case "0C":
                return bcd("0C01" + m.clock);
            default:
                return bcd(cmd + "00");
        }
    }

    static byte[] bcd(String hex) {
        if (hex.length() % 2 != 0) hex = "0" + hex;
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) ((digit(hex.charAt(2 * i)) << 4) + digit(hex.charAt(2 * i + 1)));
        }
        return b;
    }

    /** Same nibbles as the app's encoder gives for any letter, so a meter is found by the bytes the app sends. */
    private static int digit(char ch) {
        return ch >= '0' && ch <= '9' ? ch - '0' : ch >= 'a' && ch <= 'z' ? ch - 'a' + 10 : ch - 'A' + 10;
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02X", x & 0xFF));
        return s.toString();
    }
}
