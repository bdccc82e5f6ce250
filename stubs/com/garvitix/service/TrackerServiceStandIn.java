/*
 * Runs a loopback socket server on a thread started in onCreate. For each client it accepts a
 * command connection and then a data connection, and sends a session packet on the command side. A
 * data packet of type 2/0x14 carrying that session is echoed to the command side. Each command
 * packet sets the public fields the tests poll. Tracker packets stream on a separate thread that
 * command 0x08 starts and that stops once trackerOn is cleared. close(), from killService or
 * onDestroy, closes all three sockets, which ends the read loops and frees the port.
 */
package com.garvitix.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.garvitix.service.utils.ServiceOperation;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the tracker service app (a device's service with its own camera), which can't be
 * had here. Its binder answers ITeliDHService: the certification is always refused, there is one
 * usable camera (index 0), 320x240 until changed, 25 fps. Its socket side listens on
 * 127.0.0.1:10880 and speaks the framing TeliDHServiceClientSocket uses; while the tracker is on it
 * sends one tracker packet for each line of the frames file named by the system property
 * "tracker.frames", over and over, 25 a second. A line: the ten joints' x,y in the order
 * TeliPluginActivity sends them (root, upper body, left and right shoulder, neck, face, left elbow,
 * left hand, right elbow, right hand), then up to five gesture ids. No frames file: no packets.
 */
public class TrackerServiceStandIn extends Service implements TeliDHServiceNative.TeliDHServiceNativeCallback {
    private static final String TAG = "TrackerStandIn";
    public static final int PORT = 10880;
    /** Wire order of the joints, as indexes into a frames line's order. */
    private static final int[] WIRE_ORDER = {5, 7, 9, 6, 8, 2, 3, 4, 1, 0};

    public volatile int cameraWidth = 320;
    public volatile int cameraHeight = 240;
    public volatile boolean convertLeftToRight;
    public volatile boolean cameraOpen;
    public volatile boolean trackerOn;
    public volatile boolean gestureMonitoring;
    public volatile boolean indicatorOn;
    public final List<Integer> registeredGestures = Collections.synchronizedList(new ArrayList<Integer>());
    private volatile int indicatorWidth, indicatorHeight, indicatorWidthStep;

    private TeliDHServiceNative mNative;
    private volatile ServerSocket server;
    private volatile Socket command, data;
    private Thread streamThread;

    private final ITeliDHService.Stub binder = new ITeliDHService.Stub() {
        public int verifyCertification(String certificationKey, String developerKey, String applicationName) {
            return TeliDHServiceClient.MOBI_SRV_CER_KEY_INVALID;
        }
        public String getVersion() {
            return "tracker service stand-in";
        }
        public void enableLog(boolean enable) {
        }
        public void setDisplayOrientation(int orientation) {
        }
        public void setPreviewDisplay(int hasSurface) {
        }
        public int getCameraCount() {
            return 1;
        }
        public boolean checkCameraUsable(int cameraID) {
            return cameraID == 0;
        }
        public int getCameraResolutionWidth() {
            return cameraWidth;
        }
        public int getCameraResolutionHeight() {
            return cameraHeight;
        }
        public void setCameraResolution(int width, int height) {
            cameraWidth = width;
            cameraHeight = height;
        }
        public int getCameraFPS() {
            return 25;
        }
        public void setConvertLeftToRight(boolean value) {
            convertLeftToRight = value;
        }
        public int capturedResource(String filePath, int format, int durationInSeconds) {
            return 0;
        }
        public int capturedResource2(String filePath, int outWidth, int outHeight, int format, int durationInSeconds) {
            return 0;
        }
        public void pressKey(int keyCode) {
        }
        public void killService() {
            close();
            stopSelf();
        }
    };

    @Override
    public void onCreate() {
        mNative = new TeliDHServiceNative(this);
        new Thread(this::serve, TAG).start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        close();
    }

    @Override
    public void onSocketServiceStarted(int callbackType, int port) {
        Log.i(TAG, "socket service started on port " + port);
    }

    private void close() {
        trackerOn = false;
        for (java.io.Closeable c : new java.io.Closeable[] {server, command, data}) {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /** Takes one client at a time: its command connection, then its data connection. */
    private void serve() {
        try (ServerSocket listener = new ServerSocket()) {
            listener.setReuseAddress(true);
            listener.bind(new InetSocketAddress("127.0.0.1", PORT));
            server = listener;
            TeliDHServiceNative.postEventFromNative(new WeakReference<TeliDHServiceNative>(mNative),
                    TeliDHServiceNative.TeliDHServiceNativeCallback.CallBackType.SOCKET_CALLBACK, PORT, 0, null);
            while (true) {
                command = listener.accept();
                data = listener.accept();
                byte[] session = ("session-" + System.nanoTime()).getBytes(StandardCharsets.UTF_8);
                byte[] sessionPacket = ByteBuffer.allocate(7 + session.length).order(ByteOrder.LITTLE_ENDIAN)
                        .put((byte) 2).put((byte) 0x01).put((byte) 1).putInt(session.length).put(session).array();
                send(command, sessionPacket);
                Socket dataSocket = data;
                new Thread(() -> readData(dataSocket, session), TAG + "-data").start();
                readCommands(command);
            }
        } catch (IOException e) {
            Log.i(TAG, "socket service stopped: " + e.getMessage());
        }
    }

    /** The data connection names the session; then the camera is asked for. */
    private void readData(Socket socket, byte[] session) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                byte[] p = read(in);
                if (p[0] == 2 && p[1] == 0x14 && Arrays.equals(session, Arrays.copyOfRange(p, 7, p.length))) {
                    send(command, p);
                }
            }
        } catch (IOException e) {
        }
    }

    private void readCommands(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                byte[] p = read(in);
                if (p[0] != 1) {
                    continue;
                }
                ByteBuffer b = ByteBuffer.wrap(p).order(ByteOrder.LITTLE_ENDIAN);
                switch (p[1]) {
                case 0x06: // open camera: answer 0, opened
                    cameraOpen = true;
                    send(socket, new byte[] {1, 0x06, 0x04, 0, 0, 0, 0});
                    break;
                case 0x08:
                    trackerOn = true;
                    startStream();
                    break;
                case 0x0F:
                    trackerOn = false;
                    break;
                case 0x10:
                    cameraOpen = false;
                    trackerOn = false;
                    break;
                case 0x0D:
                    gestureMonitoring = p[3] == 1;
                    break;
                case 0x03:
                    indicatorWidth = b.getInt(3);
                    indicatorHeight = b.getInt(8);
                    indicatorWidthStep = b.getInt(13);
                    break;
                case 0x05:
                    indicatorOn = p[3] == 1;
                    break;
                case 0x0E:
                    registeredGestures.add((int) p[3]);
                    break;
                case 0x11:
                    registeredGestures.remove(Integer.valueOf(p[3]));
                    break;
                case 0x12:
                    registeredGestures.clear();
                    break;
                }
            }
        } catch (IOException e) {
            trackerOn = false;
        }
    }

    private synchronized void startStream() {
        String frames = System.getProperty("tracker.frames");
        if (frames == null || !new File(frames).isFile() || (streamThread != null && streamThread.isAlive())) {
            return;
        }
        Socket socket = data;
        streamThread = new Thread(() -> {
            try {
                List<String> lines = new ArrayList<String>();
                for (String line : Files.readAllLines(new File(frames).toPath())) {
                    if (!line.trim().isEmpty()) {
                        lines.add(line.trim());
                    }
                }
                for (int i = 0; trackerOn && !lines.isEmpty(); i++) {
                    send(socket, trackerPacket(lines.get(i % lines.size())));
                    Thread.sleep(40);
                }
            } catch (IOException | InterruptedException e) {
            }
        }, TAG + "-frames");
        streamThread.start();
    }

    /** One tracked body, laid out as TeliDHServiceClient.processTrackerData reads it. */
    private byte[] trackerPacket(String line) {
        String[] values = line.split("\\s*,\\s*");
        int gestures = Math.min(values.length - 20, 5);
        int indicatorSize = indicatorOn ? indicatorHeight * indicatorWidthStep : 0;
        ByteBuffer b = ByteBuffer.allocate(106 + 44 + 13 + indicatorSize).order(ByteOrder.LITTLE_ENDIAN);
        int operator = (gestureMonitoring ? ServiceOperation.isEnableGesture : 0)
                | (indicatorOn ? ServiceOperation.isSetIndicatorFormat : 0);
        b.put((byte) 1).put((byte) 0x07).put((byte) operator);
        b.putShort((short) 0).putShort((short) 0).putShort((short) 1).putInt(1); // codes, people, bodies
        b.put((byte) 0).putShort((short) 0).put(new byte[8]).put((byte) 0); // id, unit, unread, overlap
        for (int joint : WIRE_ORDER) {
            b.putFloat(Float.parseFloat(values[2 * joint])).putFloat(Float.parseFloat(values[2 * joint + 1]));
        }
        b.put((byte) (gestures > 0 ? Integer.parseInt(values[20]) : -1));
        if (gestureMonitoring) {
            b.put(new byte[5 * 4]);
            for (int i = 0; i < 5; i++) {
                b.putInt(i < gestures ? Integer.parseInt(values[20 + i]) : -1);
            }
            b.putInt(Math.max(gestures, 0));
        }
        if (indicatorOn) {
            b.putInt(indicatorWidth).putInt(indicatorHeight).put((byte) 0).putInt(indicatorSize).put(new byte[indicatorSize]);
        }
        return Arrays.copyOf(b.array(), b.position());
    }

    private static byte[] read(DataInputStream in) throws IOException {
        byte[] length = new byte[4];
        in.readFully(length);
        byte[] packet = new byte[ByteBuffer.wrap(length).order(ByteOrder.LITTLE_ENDIAN).getInt()];
        in.readFully(packet);
        return packet;
    }

    private static void send(Socket socket, byte[] packet) throws IOException {
        synchronized (socket) {
            OutputStream out = socket.getOutputStream();
            out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(packet.length).array());
            out.write(packet);
            out.flush();
        }
    }
}
