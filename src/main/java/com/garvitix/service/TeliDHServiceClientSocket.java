/*
 * Speaks a binary protocol to a local service over two TCP sockets: a message socket for requests
 * and replies, and a data socket that streams tracker packets. startSocketService runs
 * startSocketAPI on its own thread. That method connects both sockets, falling back to the backup
 * port, then reads message packets and dispatches them in processDataApi. Replies drive setup in
 * turn: maccept sends the init request, the init reply carries a session id that starts a data
 * thread sending that id on the data socket, get_session_id opens the default camera, and the
 * open_camera result goes to the listener. Every packet starts with a 4-byte little-endian length
 * counting the bytes after it, then a cmd byte and a method byte. The volatile mSocketStarted flag
 * is shared by both reader loops and the public senders, which write to mSocketMsg on the caller's
 * thread.
 */
package com.garvitix.service;

import android.util.Log;

import com.garvitix.service.utils.CmdType;
import com.garvitix.service.utils.MethodType;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TeliDHServiceClientSocket {
	private final static String TAG = "TeliDHServiceClientSocket";
	private final static int METHOD_SIZE = 1;
	private final static int CMD_SIZE = 1;
	private final static int LEN_SIZE = 4;
	/**
	 * Both sockets connect to this same host and port; only the session packet sent later on the
	 * data socket sets them apart on the wire.
	 */
	private static final String SERVER_IP = "127.0.0.1";
	private static final int DATA_TYPE = 1;	
	private static final int DATA_BUFFER_SIZE = 77000;
	private static final int API_BUFFER_SIZE = 1024;
	private static final int SERVER_PORT = 10880;
	/**
	 * Tried only when setup on SERVER_PORT throws; a failure here is final.
	 */
	private static final int SERVER_PORT_BACKUP = 10881;
	/**
	 * Static and mutable despite its constant-style name, so every instance shares it.
	 * setDefaultCameraIndex and restartCamera write it, and it is read when a get_session_id reply
	 * arrives.
	 */
	private static int DEFAULT_CAMERA_INDEX = 0;
	private Socket mSocketMsg = null;
	private Socket mSocketData = null;
	/**
	 * Cleared by stopSocketService, by the end of the data stream, by a final connect failure and
	 * by write failures in some senders; both read loops exit once it is false.
	 */
	private volatile boolean mSocketStarted = false;
	private Thread mStartSocketThread = null;
	private TeliDHServiceClient theServiceClient = null;
	/**
	 * Reused by readDataBuffer for every data packet and handed to the listener as is.
	 */
	private byte[] mBufferData = new byte[0];
	/**
	 * -1 never equals a valid length (1 or more), so the first data packet always allocates.
	 */
	private int mBufferDataSize = -1;

	public void setTeliDHServiceClient(TeliDHServiceClient serviceClient) {
		theServiceClient = serviceClient;
	}

	/**
	 * The guard stops a second thread from starting while the flag is set. Connecting happens on
	 * the new thread, so this returns at once and the outcome reaches the listener later through
	 * onSocketClientStarted.
	 */
	public void startSocketService() {
		if (!mSocketStarted) {
			Log.i(TAG, "Starting Socket Service");
			mSocketStarted = true;
			mStartSocketThread = new Thread(new SocketApiServiceRunnable(this));
			mStartSocketThread.start();
		}
	}
	
	public void setDefaultCameraIndex(int cameraIndex){
		DEFAULT_CAMERA_INDEX = cameraIndex;
	}

	/**
	 * The flag is cleared first so both loops stop at their next check. Closing the sockets makes
	 * any blocked read throw, which the readers turn into null, ending their loops. The reader
	 * threads are not joined.
	 */
	public void stopSocketService() {
		mSocketStarted = false;
		mStartSocketThread = null;
		try {
			if (mSocketData != null) {
				mSocketData.close();
				mSocketData = null;
			}
			if (mSocketMsg != null) {
				mSocketMsg.close();
				mSocketMsg = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	class SocketApiServiceRunnable implements Runnable {
		TeliDHServiceClientSocket refThis = null;

		public SocketApiServiceRunnable(TeliDHServiceClientSocket clientSocket) {
			refThis = clientSocket;
		}

		@Override
		public void run() {
			if (refThis != null) {
				refThis.startSocketAPI();
			}
		}
	}

	/**
	 * Carries the session id from readSessionData to startSocketData; setApiSessionID must run
	 * before the thread starts.
	 */
	class SocketDataServiceRunnable implements Runnable {
		TeliDHServiceClientSocket refThis = null;
		String mAPISession = "";

		public SocketDataServiceRunnable(TeliDHServiceClientSocket clientSocket) {
			refThis = clientSocket;
		}

		public void setApiSessionID(String apiSession) {
			mAPISession = apiSession;
		}

		@Override
		public void run() {
			if (refThis != null) {
				refThis.startSocketData(mAPISession);
			}
		}
	}

	/**
	 * Blocks its thread for the life of the connection. An exception while connecting, or one
	 * escaping the per-packet try (an interrupted sleep, for one), drops this attempt and reruns
	 * the whole setup on SERVER_PORT_BACKUP.
	 */
	public void startSocketAPI() {
		byte[] dataReceived;
		try {
			mSocketMsg = new Socket(SERVER_IP, SERVER_PORT);
			mSocketMsg.setReceiveBufferSize(API_BUFFER_SIZE);
			mSocketMsg.setKeepAlive(true);
			mSocketData = new Socket(SERVER_IP, SERVER_PORT);
			mSocketData.setReceiveBufferSize(DATA_BUFFER_SIZE);
			mSocketData.setKeepAlive(true);
			InputStream in = mSocketMsg.getInputStream();
			while (mSocketStarted) {
				try {
					dataReceived = readDataApiBuffer(in);
					// Null means end of stream or a read error, so the loop ends; an empty array
					// (length out of range) is skipped.
					if (dataReceived == null) {
						mSocketMsg.close();
						break;
					} else {
						if (dataReceived.length > 0)
							processDataApi(dataReceived);
					}
				} catch (Exception e) {
					// A failure while handling one packet is logged and the loop goes on after a
					// 30 ms pause.
					Log.d(TAG, e.getMessage());
					Thread.sleep(30);
				}
			}
		} catch (Exception e) {
			startSocketAPI(SERVER_PORT_BACKUP);
		}
	}

	/**
	 * Same loop as startSocketAPI() but on the given port, with no further retry.
	 */
	private void startSocketAPI(final int port) {
		byte[] dataReceived;
		try {
			mSocketMsg = new Socket(SERVER_IP, port);
			mSocketMsg.setReceiveBufferSize(API_BUFFER_SIZE);
			mSocketMsg.setKeepAlive(true);
			mSocketData = new Socket(SERVER_IP, port);
			mSocketData.setReceiveBufferSize(DATA_BUFFER_SIZE);
			mSocketData.setKeepAlive(true);
			InputStream in = mSocketMsg.getInputStream();
			while (mSocketStarted) {
				try {
					dataReceived = readDataApiBuffer(in);
					if (dataReceived == null) {
						mSocketMsg.close();
						break;
					} else {
						if (dataReceived.length > 0)
							processDataApi(dataReceived);
					}
				} catch (Exception e) {
					Log.d(TAG, e.getMessage());
					Thread.sleep(30);
				}
			}
		} catch (Exception e) {
			// The backup port is the last try: failure stops the client and reports
			// MOBI_SRV_START_FAILED to the listener.
			mSocketStarted = false;
			if (theServiceClient != null) {
				theServiceClient.onSocketClientStarted(TeliDHServiceClient.MOBI_SRV_START_FAILED);
			}
			e.printStackTrace();
		}
	}

	/**
	 * Reuses mSocketData opened by startSocketAPI. The session packet is written before any read,
	 * then tracker packets are read until the stream ends or the flag clears.
	 */
	private void startSocketData(String apiSession) {
		byte[] dataReceived;
		try {
			sendSessionData(mSocketData, apiSession);
			InputStream in = mSocketData.getInputStream();
			while (mSocketStarted) {
				try {
					dataReceived = readDataBuffer(in);
					if (dataReceived != null) {
						if (dataReceived.length > 0)
							processData(dataReceived);
					} else {
						mSocketData.close();
						break;
					}
				} catch (Exception e) {
					Thread.sleep(30);
				}
			}
			// Ending the data stream clears the shared flag, which also stops the message loop at
			// its next check.
			mSocketStarted = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Order matters: tracker off, camera closed, then camera opened. The default index changes
	 * only if the open request was written. A failed write while disabling or enabling the tracker
	 * returns false.
	 */
	public boolean restartCamera(int cameraID) {
		boolean rs = false;
		try {
			enableTracker(false);
			closeCamera();
			rs = startCamera(cameraID);
			if (rs) {
				// Since the index is static, a later get_session_id reply reopens this camera.
				DEFAULT_CAMERA_INDEX = cameraID;
				enableTracker(true);
			}
		} catch (IOException e) {
			rs = false;
		}
		return rs;
	}

	/**
	 * With enable true, the set_indicator_format packet goes out before enable_indicator; with
	 * enable false only enable_indicator(false) is sent. Nothing is sent when the message socket
	 * is null.
	 */
	public void enableIndicatorDataUpdate(int width, int height,
			int widthstep, int mode, boolean original, boolean enable) throws IOException {
		byte orig = 0;
		if (original) {
			orig = 1;
		}
		if (mSocketMsg != null) {
			if (enable) {
				byte[] data = getIndicatorParamPack(width, height, widthstep,
						(byte) mode, orig);
				OutputStream out;
				try {
					out = mSocketMsg.getOutputStream();
					out.write(data, 0, data.length);
					out.flush();
				} catch (IOException e) {
					// A failed write clears the shared flag so both loops stop, then rethrows.
					mSocketStarted = false;
					throw e;
				}
			}
			setEnableIndicator(enable);
		}
	}

	/**
	 * 8 bytes: length 4, cmd, method, type tag 0x05, then 0 or 1. A write failure is only printed
	 * and leaves the flag set.
	 */
	public void setEnableIndicator(boolean enable) {
		if (mSocketMsg != null) {
			final int cmd = CmdType.tracker;
			final int method = MethodType.enable_indicator;
			final int packSize = 4 + 2 + 2;// number of pack bytes
			final int dataSize = packSize - LEN_SIZE;
			final byte[] data = new byte[packSize];
			byte value = 0;
			if (enable) {
				value = 1;
			}
			// package data len
			data[3] = (byte) (dataSize >> 24);
			data[2] = (byte) (dataSize >> 16);
			data[1] = (byte) (dataSize >> 8);
			data[0] = (byte) dataSize;

			// cmd and method
			data[4] = (byte) cmd;
			data[4 + CMD_SIZE] = (byte) method;
			data[6] = 0x05;
			data[7] = value;
			OutputStream out;
			try {
				out = mSocketMsg.getOutputStream();
				out.write(data, 0, data.length);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Layout is length, cmd, method, a type byte of 1, the id's byte count as 4 little-endian
	 * bytes at 7, then the UTF-8 id at 11. For "abc": ssLen 3, datasize 10, packsize 14. Always
	 * returns true; a write failure is only logged.
	 */
	private boolean sendSessionData(Socket clientSock, String sessionID) {
		try {
			byte[] ssData = StringToBytes(sessionID);
			final int ssLen = ssData.length;
			final int cmd = CmdType.common;
			final int method = MethodType.get_session_id;
			final int data_type = DATA_TYPE;
			final int datasize = 9 + ssLen - 2;
			final int packsize = (datasize + LEN_SIZE);
			byte[] data = new byte[packsize];
			// package data len
			data[3] = (byte) (datasize >> 24);
			data[2] = (byte) (datasize >> 16);
			data[1] = (byte) (datasize >> 8);
			data[0] = (byte) datasize;
			// cmd and method
			data[4] = (byte) cmd;
			data[4 + CMD_SIZE] = (byte) method;
			data[6] = (byte) data_type;
			// session id length
			data[10] = (byte) (ssLen >> 24);
			data[9] = (byte) (ssLen >> 16);
			data[8] = (byte) (ssLen >> 8);
			data[7] = (byte) (ssLen);
			// set session data
			System.arraycopy(ssData, 0, data, 11, ssLen);

			OutputStream out = clientSock.getOutputStream();
			out.write(data, 0, data.length);
			out.flush();
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
		return true;
	}

	/**
	 * Sends a 6-byte common/init packet with no payload, in answer to maccept; always returns
	 * true.
	 */
	private boolean initializeSocket(Socket clientSock) {
		try {
			final int cmd = CmdType.common;
			final int method = MethodType.init;
			final int datasize = 2;
			final int packsize = datasize + LEN_SIZE;
			byte[] data = new byte[packsize];
			// package data len
			data[3] = (byte) (datasize >> 24);
			data[2] = (byte) (datasize >> 16);
			data[1] = (byte) (datasize >> 8);
			data[0] = (byte) datasize;
			// cmd and method
			data[4] = (byte) cmd;
			data[4 + CMD_SIZE] = (byte) method;
			OutputStream out = clientSock.getOutputStream();
			out.write(data, 0, data.length);
			out.flush();
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
		return true;
	}

	/**
	 * Reads one frame: a 4-byte little-endian length, then that many payload bytes. Returns null
	 * on end of stream or read error, an empty array for a length out of range, otherwise the
	 * payload without its length.
	 */
	private byte[] readDataApiBuffer(final InputStream socketStream) {
		byte[] buffer = new byte[4];
		int received = 0;
		int needReceive = 4;
		int rec;
		byte[] dataBuffer = null;
		while (received < 4 && mSocketStarted) {
			try {
				rec = socketStream.read(buffer, received, needReceive);
				if (rec == -1) {
					return dataBuffer;
				}
				received += rec;
			} catch (IOException e) {
				return dataBuffer;
			}
		}
		// Header bytes 0x0A 0x00 0x00 0x00 give length 10.
		int length = toInt(buffer, 0, true);
		final int limitLen = 0x400000;
		dataBuffer = new byte[0];
		// Zero, negative (top bit set) and 4 MiB or larger lengths give an empty array without
		// reading a payload.
		if ((length > 0) && length < limitLen) {
			received = 0;
			dataBuffer = new byte[length];
			int nRec = 0;
			needReceive = length;
			while ((received < length) && mSocketStarted) {
				// Clamps each read to what is left, e.g. length 100 with 60 received asks for at
				// most 40 bytes.
				if (needReceive > (length - received)) {
					needReceive = length - received;
				}
				try {
					rec = socketStream.read(dataBuffer, nRec, needReceive);
					if (rec == -1) {
						return null;
					}
					nRec += rec;
				} catch (IOException e) {
					return null;
				}
				received = nRec;
			}
		}
		return dataBuffer;
	}

	/**
	 * Same framing as readDataApiBuffer. The result is the shared mBufferData array, which is
	 * reallocated only when the packet length changes, or empty for a length out of range.
	 */
	private byte[] readDataBuffer(final InputStream socketStream) {
		byte[] buffer = new byte[4];
		int received = 0;
		int needReceive = 4;
		int rec;
		byte[] dataBuffer = null;
		while (received < 4 && mSocketStarted) {
			try {
				rec = socketStream.read(buffer, received, needReceive);
				if (rec == -1) {
					return dataBuffer;
				}
				received += rec;
			} catch (IOException e) {
				return dataBuffer;
			}
		}
		int length = toInt(buffer, 0, true);
		final int limitLen = 0x400000;
		if ((length > 0) && length < limitLen) {

			received = 0;
			// reuse the data buffer while the packet size stays the same
			if (mBufferDataSize != length) {
				mBufferData = new byte[length];
				mBufferDataSize = length;
			}
			needReceive = length;
			while (( received < length) && mSocketStarted) {
				if (needReceive > (length -  received)) {
					needReceive = length - received;
				}
				try {
					rec = socketStream.read(mBufferData, received, needReceive);
					// dataBuffer is still null here, so a stream ending mid-payload returns null
					// and startSocketData closes the data socket.
					if (rec == -1) {
						return dataBuffer;
					}
					received += rec;
				} catch (IOException e) {
					return dataBuffer;
				}
			}
		}
		dataBuffer = ((length > 0) && length < limitLen) ? mBufferData : new byte[0];
		return dataBuffer;
	}

	/**
	 * Reads 4 bytes at offset as little-endian, matching toInt(data, offset, true); throws if data
	 * holds fewer than offset + 4 bytes.
	 */
	private int bytesToInt(final byte[] data, final int offset) {
		ByteBuffer bb = ByteBuffer.allocate(4);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.put(data[offset]);
		bb.put(data[offset + 1]);
		bb.put(data[offset + 2]);
		bb.put(data[offset + 3]);
		return bb.getInt(0);
	}

	/**
	 * With reversed true, bytes {0x10, 0, 0, 0} give 16; with false they give 0x10000000. Bytes
	 * past the array's end are skipped, so a short array yields fewer shifted bytes.
	 */
	public static int toInt(byte[] bytes, int offset, boolean reversed) {
		int ret = 0;
		if (reversed) {
			for (int i = offset + 4 - 1; i >= offset
					&& (i < bytes.length); i--) {
				ret <<= 8;
				ret |= bytes[i] & 0xFF;
			}
		} else {
			for (int i = offset; i < (offset + 4)
					&& (i < bytes.length); i++) {
				ret <<= 8;
				ret |= bytes[i] & 0xFF;
			}
		}
		return ret;
	}

	/**
	 * Payload layout: cmd at 0, method at 1, then fields whose first value starts at 3 after a
	 * type byte at 2. Packets of 3 bytes or fewer are dropped.
	 */
	private void processDataApi(byte[] packageData) {
		if (packageData.length > 3) {
			byte cmd = packageData[0];
			byte method = packageData[1];
			int manResult = 0;
			switch (cmd) {
			case CmdType.tracker:
				if (method == MethodType.set_indicator_format) {
					if (packageData.length >= 7) {
						final byte[] code = new byte[4];
						System.arraycopy(packageData, 3, code, 0, 4);
					}
				} else if (method == MethodType.open_camera) {
					// start camera
					manResult = bytesToInt(packageData,3);					
					// Any result, failing ones included, is passed to the listener.
					if (theServiceClient != null) {
						theServiceClient.onSocketClientStarted(manResult);
					}
					// Only result 0 turns the tracker on; an enableTracker failure is swallowed
					// here but has already cleared mSocketStarted.
					if(manResult == 0)
					{
						try {
							enableTracker(true);
						} catch (Exception e) {
						}
					}
				}
				break;
			case CmdType.common:
				if (method == MethodType.init) {
					readSessionData(packageData);
				} else if (method == MethodType.get_session_id) {
					// The camera opened is whatever DEFAULT_CAMERA_INDEX holds when this reply
					// arrives.
					startCamera(DEFAULT_CAMERA_INDEX);
				} else if (method == MethodType.maccept) {
					initializeSocket(mSocketMsg);
				} else if (method == MethodType.camera_error) {
					// MessageType sits at 3 to 6 and Message1 at 8 to 11, past the second field's
					// type byte at 7.
					final int MessageType = bytesToInt(packageData, 3);
					final int Message1 = bytesToInt(packageData, 3 + 5);
					// Type 1 is a camera error; the pair 8888, 8888 means a capture completed;
					// every other combination is ignored.
					if (MessageType == 1) {
						if (theServiceClient != null) {
							theServiceClient.onCameraError(MessageType,
									Message1);
						}
					} else if (MessageType == 8888 && Message1 == 8888) {
						if (theServiceClient != null) {
							theServiceClient.onCaptureCompleted(MessageType, Message1);
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * 25 bytes: 6-byte header, w at 6, h at 11 and wstep at 16 as tagged ints, then mode at 21 and
	 * original at 23 as tagged bytes; dataSize is 21.
	 */
	private byte[] getIndicatorParamPack(int w, int h, int wstep, byte mode,
			byte original) {
		int cmd = CmdType.tracker;
		int method = MethodType.set_indicator_format;
		int packSize = LEN_SIZE + 2 + 5 * 3 + 2 * 2;// number of pack bytes
		int dataSize = packSize - LEN_SIZE;
		byte[] data = new byte[packSize];
		// package data len
		data[3] = (byte) (dataSize >> 24);
		data[2] = (byte) (dataSize >> 16);
		data[1] = (byte) (dataSize >> 8);
		data[0] = (byte) dataSize;
		// cmd and method
		data[4] = (byte) cmd;
		data[4 + CMD_SIZE] = (byte) method;
		int nextIndex = LEN_SIZE + 1 + 1;
		// data w
		nextIndex = packageIntValue(data, w, nextIndex);
		nextIndex = packageIntValue(data, h, nextIndex);
		nextIndex = packageIntValue(data, wstep, nextIndex);
		nextIndex = packageByteValue(data, mode, nextIndex);
		packageByteValue(data, original, nextIndex);
		return data;
	}

	/**
	 * Writes tag 0x04 at startIndex and the value little-endian in the next 4 bytes, returning
	 * startIndex + 5 as the next free slot, e.g. 6 gives 11.
	 */
	private int packageIntValue(byte[] pack, int value, int startIndex) {
		if (pack != null && pack.length >= startIndex + 4) {
			pack[startIndex] = 0x04;// type int
			pack[startIndex + 4] = (byte) (value >> 24);
			pack[startIndex + 3] = (byte) (value >> 16);
			pack[startIndex + 2] = (byte) (value >> 8);
			pack[startIndex + 1] = (byte) value;
		}
		return 4 + 1 + startIndex;
	}

	/**
	 * Writes tag 0x05 and the byte, returning startIndex + 2.
	 */
	private int packageByteValue(byte[] pack, byte value, int startIndex) {
		if (pack != null && pack.length >= startIndex + 1) {
			pack[startIndex] = 0x05;// type byte
			pack[startIndex + 1] = value;
		}
		return 1 + 1 + startIndex;
	}

	/**
	 * Expects cmd, method, a type byte, a 4-byte little-endian length at 3 and the UTF-8 id at 7,
	 * the same layout sendSessionData sends back. Returns false only for 6 bytes or fewer; a
	 * length longer than the packet skips the id but still returns true.
	 */
	private boolean readSessionData(byte[] data) {
		boolean valid = true;
		if (data.length > (LEN_SIZE + 2)) {
			byte header = data[2];
			final int dataLen = toInt(data, 3, true);
			if (data.length >= (7 + dataLen)) {
				final byte[] sessionData = new byte[dataLen];
				System.arraycopy(data, LEN_SIZE + 3, sessionData, 0, dataLen);
				String sSession = BytesToString(sessionData);
				if (sSession != null) {
					// Each init reply with an id starts another data thread.
					SocketDataServiceRunnable dataService = new SocketDataServiceRunnable(
							this);
					dataService.setApiSessionID(sSession);
					Thread aClientThread = new Thread(dataService);
					aClientThread.start();
				}
			}
		} else {
			valid = false;
		}
		return valid;
	}

	/**
	 * 11 bytes: 6-byte header plus an int field at 6. True only means the request was written. The
	 * outcome arrives later as cmd tracker / method open_camera.
	 */
	public boolean startCamera(int index) {
		boolean started = false;
		if (mSocketMsg != null) {
			final int cmd = CmdType.tracker;
			final int method = MethodType.open_camera;
			int packSize = 4 + 4 + 3;// number of pack bytes
			int dataSize = packSize - LEN_SIZE;
			byte[] data = new byte[packSize];
			// package data len
			data[3] = (byte) (dataSize >> 24);
			data[2] = (byte) (dataSize >> 16);
			data[1] = (byte) (dataSize >> 8);
			data[0] = (byte) dataSize;
			// cmd and method
			data[4] = (byte) cmd;
			data[4 + CMD_SIZE] = (byte) method;
			// camera index
			packageIntValue(data, index, 6);

			OutputStream out;
			try {
				out = mSocketMsg.getOutputStream();
				out.write(data, 0, data.length);
				out.flush();
				started = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return started;
	}

	/**
	 * After the header come tag 0x02 with gesID as one byte, tag 0x01 with a 4-byte little-endian
	 * length and the UTF-8 text, then tag 0x02 with regLeft. Returns -1 with no socket, else
	 * gesID; a write failure is rethrown but leaves the flag set.
	 */
	public int registerGesture(int gesID, final String gesPara, int regLeft)
			throws IOException {
		if (mSocketMsg == null) {
			return -1;
		}
		final int cmd = CmdType.tracker;
		final int method = MethodType.register_gesture;
		// The size counts the UTF-8 bytes of gesPara, as the copy does. For "ab": 4+2+2+5+2+2 = 17
		// bytes. gesID and regLeft are cut to one byte each.
		byte[] gesParaS = StringToBytes(gesPara);
		int packSize = 8 + 4 + 1 + gesParaS.length + 1 + 1;// number of pack
															// bytes
		int dataSize = packSize - LEN_SIZE;
		byte[] data = new byte[packSize];
		// package data len
		data[3] = (byte) (dataSize >> 24);
		data[2] = (byte) (dataSize >> 16);
		data[1] = (byte) (dataSize >> 8);
		data[0] = (byte) dataSize;
		// cmd and method
		data[4] = (byte) cmd;
		data[4 + CMD_SIZE] = (byte) method;
		// gesture ID
		int nextIndex = LEN_SIZE + 1 + 1;
		data[nextIndex++] = 0x02;// int data type
		data[nextIndex++] = (byte) gesID;
		// gesture parameters
		int dataLen = gesParaS.length;
		data[nextIndex++] = 0x01;// data type;
		data[nextIndex++] = (byte) dataLen;
		data[nextIndex++] = (byte) (dataLen >> 8);
		data[nextIndex++] = (byte) (dataLen >> 16);
		data[nextIndex++] = (byte) (dataLen >> 24);

		System.arraycopy(gesParaS, 0, data, nextIndex, dataLen);
		nextIndex += dataLen;
		data[nextIndex++] = 0x02;// register hand
		data[nextIndex++] = (byte) regLeft;
		OutputStream out;
		try {
			out = mSocketMsg.getOutputStream();
			out.write(data, 0, data.length);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		return gesID;
	}

	/**
	 * 8 bytes: header, tag 0x02, regLeft. Returns -1 with no socket and 0 once written; a write
	 * failure is rethrown without clearing the flag.
	 */
	public int unRegisterAllGesture(int regLeft) throws IOException {
		if (mSocketMsg == null) {
			return -1;
		}
		final int cmd = CmdType.tracker;
		final int method = MethodType.unregister_all_gestures;
		final int packSize = 4 + 4;// number of pack bytes
		final int dataSize = packSize - LEN_SIZE;
		final byte[] data = new byte[packSize];
		// package data len
		data[3] = (byte) (dataSize >> 24);
		data[2] = (byte) (dataSize >> 16);
		data[1] = (byte) (dataSize >> 8);
		data[0] = (byte) dataSize;
		// cmd and method
		data[4] = (byte) cmd;
		data[4 + CMD_SIZE] = (byte) method;

		int nextIndex = LEN_SIZE + 1 + 1;
		data[nextIndex++] = 0x02;// register hand
		data[nextIndex++] = (byte) regLeft;
		OutputStream out;
		try {
			out = mSocketMsg.getOutputStream();
			out.write(data, 0, data.length);
			out.flush();
		} catch (IOException e) {
			throw e;
		}
		return 0;
	}

	/**
	 * 10 bytes: header, then tag 0x02 with gesID and tag 0x02 with regLeft. Returns gesID even
	 * when the write fails, as the failure is only printed.
	 */
	public int unRegisterGesture(int gesID, int regLeft) {
		if (mSocketMsg == null) {
			return -1;
		}
		final int cmd = CmdType.tracker;
		final int method = MethodType.unregister_gesture;
		final int packSize = 4 + 2 + (2 * 2);// number of pack bytes
		final int dataSize = packSize - LEN_SIZE;
		final byte[] data = new byte[packSize];
		// package data len
		data[3] = (byte) (dataSize >> 24);
		data[2] = (byte) (dataSize >> 16);
		data[1] = (byte) (dataSize >> 8);
		data[0] = (byte) dataSize;
		// cmd and method
		data[4] = (byte) cmd;
		data[4 + CMD_SIZE] = (byte) method;

		int nextIndex = 6;
		data[nextIndex++] = 0x02;// gesture ID type
		data[nextIndex++] = (byte) gesID;
		data[nextIndex++] = 0x02;// register hand
		data[nextIndex++] = (byte) regLeft;
		OutputStream out;
		try {
			out = mSocketMsg.getOutputStream();
			out.write(data, 0, data.length);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return gesID;
	}

	/**
	 * Same 8-byte layout as setEnableIndicator, but a write failure clears the shared flag and is
	 * rethrown.
	 */
	public void enableGestureMonitoring(boolean enable) throws IOException {
		if (mSocketMsg != null) {
			final int cmd = CmdType.tracker;
			final int method = MethodType.enable_gesture_layer;
			final int packSize = 4 + 2 + 2;// number of pack bytes
			final int dataSize = packSize - LEN_SIZE;
			final byte[] data = new byte[packSize];
			byte value = 0;
			if (enable) {
				value = 1;
			}
			// package data len
			data[3] = (byte) (dataSize >> 24);
			data[2] = (byte) (dataSize >> 16);
			data[1] = (byte) (dataSize >> 8);
			data[0] = (byte) dataSize;

			// cmd and method
			data[4] = (byte) cmd;
			data[4 + CMD_SIZE] = (byte) method;
			data[6] = 0x05;// type byte
			data[7] = value;
			OutputStream out;
			try {
				out = mSocketMsg.getOutputStream();
				out.write(data, 0, data.length);
				out.flush();
			} catch (IOException e) {
				mSocketStarted = false;
				throw e;
			}
		}
	}

	/**
	 * Returns true only once the packet is written, false when the message socket is null; a write
	 * failure clears the flag and rethrows.
	 */
	public boolean enableMouseMappingMode(boolean bMouseMode)
			throws IOException {

		boolean bEnableMouse = false;

		if (mSocketMsg != null) {
			final int cmd = CmdType.tracker;
			final int method = MethodType.enable_mapping_mouse;
			final int packSize = 4 + 2 + 2;// number of pack bytes
			final int dataSize = packSize - LEN_SIZE;
			final byte[] data = new byte[packSize];
			byte value = 0;
			if (bMouseMode) {
				value = 1;
			}
			// package data len
			data[3] = (byte) (dataSize >> 24);
			data[2] = (byte) (dataSize >> 16);
			data[1] = (byte) (dataSize >> 8);
			data[0] = (byte) dataSize;

			// cmd and method
			data[4] = (byte) cmd;
			data[4 + CMD_SIZE] = (byte) method;
			data[6] = 0x05;// type byte
			data[7] = value;
			OutputStream out;
			try {
				out = mSocketMsg.getOutputStream();
				out.write(data, 0, data.length);
				out.flush();
				bEnableMouse = true;
			} catch (IOException e) {
				mSocketStarted = false;
				throw e;
			}
		}

		return bEnableMouse;
	}

	/**
	 * Sends nothing and raises nothing when the message socket is null; a write failure clears the
	 * flag and rethrows.
	 */
	public void enableTracker(boolean enable) throws IOException {
		if (mSocketMsg != null) {
			int cmd = CmdType.tracker;
			// start_heart turns the tracker on and stop_heart turns it off. Either way it is a
			// 6-byte packet with no payload.
			int method = MethodType.start_heart;
			if (!enable) {
				method = MethodType.stop_heart;
			}
			final int packSize = 4 + 2;// number of pack bytes
			final int dataSize = packSize - LEN_SIZE;
			final byte[] data = new byte[packSize];
			// package data len
			data[3] = (byte) (dataSize >> 24);
			data[2] = (byte) (dataSize >> 16);
			data[1] = (byte) (dataSize >> 8);
			data[0] = (byte) dataSize;

			// cmd and method
			data[4] = (byte) cmd;
			data[4 + CMD_SIZE] = (byte) method;
			OutputStream out;
			try {
				out = mSocketMsg.getOutputStream();
				out.write(data, 0, data.length);
				out.flush();
			} catch (IOException e) {
				mSocketStarted = false;
				throw e;
			}
		}

	}

	/**
	 * 6-byte packet with no payload; a write failure is only printed.
	 */
	public void closeCamera() {
		if (mSocketMsg != null) {
			final int cmd = CmdType.tracker;
			final int method = MethodType.close_camera;
			int packSize = 4 + 2;// number of pack bytes
			int dataSize = packSize - LEN_SIZE;
			byte[] data = new byte[packSize];
			// package data len
			data[3] = (byte) (dataSize >> 24);
			data[2] = (byte) (dataSize >> 16);
			data[1] = (byte) (dataSize >> 8);
			data[0] = (byte) dataSize;
			// cmd and method
			data[4] = (byte) cmd;
			data[4 + CMD_SIZE] = (byte) method;
			OutputStream out;
			try {
				out = mSocketMsg.getOutputStream();
				out.write(data, 0, data.length);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * UTF-8 bytes of string; null for null input.
	 */
	public byte[] StringToBytes(String string) {
		byte[] baText = null;
		if (string != null) {
			try {
				baText = string.getBytes("UTF8");
			} catch (UnsupportedEncodingException e) {
			}
		}
		return baText;
	}

	/**
	 * Decodes the whole array as UTF-8; null for null input.
	 */
	public String BytesToString(byte[] data) {
		String sReturn = null;
		try {
			if (data != null)
				sReturn = new String(data, 0, data.length, "UTF8");
		} catch (UnsupportedEncodingException e) {
		}
		return sReturn;
	}

	/**
	 * Needs at least 7 bytes. Only cmd tracker / method tracker_info is forwarded, and that packet
	 * is the shared buffer.
	 */
	private void processData(byte[] packageData) {
		if (packageData.length >= (LEN_SIZE + 3)) {
			byte cmd = packageData[0];
			byte method = packageData[1];
			switch (cmd) {
			case CmdType.tracker:// track data
				if (method == MethodType.tracker_info) {
					processTrackerData(packageData);
				}
				break;
			}
		}
	}

	/**
	 * The array is mBufferData, which readDataBuffer overwrites with the next packet, so a
	 * listener that keeps the bytes must copy them.
	 */
	private void processTrackerData(byte[] trackerData) {
		if (theServiceClient != null) {
			theServiceClient.onProcessTrackerData(trackerData);
		}
	}
}
