/*
 * Runs the app side of a BLE Wi-Fi provisioning exchange. It frames the network name, password and
 * an optional openId into checksummed packets and writes them to the device's config
 * characteristic. It also rebuilds the device's MAC and device-name reply from numbered result
 * packets. initParam must run first for each device, since it sets the target address and clears
 * every buffer, counter, timer and the result listener, so the listener has to be set after it.
 * prasedata is the entry for notify data: it resends packets the device reports lost, starts a
 * main-thread timer that keeps asking for missing result packets, and collects result packets
 * until both strings are filled, then acknowledges success and calls the listener.
 */
package com.quavidex.csound.functionbledistributionnetwork.blemanager;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.quavidex.csound.functionmain.log.LogPrint;
import com.quavidex.csound.functionmain.utils.MainThreadHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class ProtocolConfig {

    public static final String BROADCAST_SERVICE_STRING = "0000ffff-0000-1000-8000-00805f9b34fb";//配网广播内容
    /**
     * Service that holds the write and notify characteristics below; all three use the Bluetooth
     * base UUID with the 16-bit ids ff00, ff01 and ff03.
     */
    public final static UUID CONFIG_SERVICE = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
    public final static UUID CONFIG_CHARATERISTIC_WRITE = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");//约定写入Characteristic
    public final static UUID CONFIG_CHARATERISTIC_NOTIFY = UUID.fromString("0000ff03-0000-1000-8000-00805f9b34fb");//约定订阅Characteristic
    public static final String CONFIG_CHARATERISTIC_NOTIFY_STRING = "0000ff03-0000-1000-8000-00805f9b34fb";//约定订阅Characteristic
    public static final byte WRITE_DATA_NOSUBCONTRACT = 0X00;//配网单包数据
    /**
     * Payload bytes per outgoing packet; with 5 header bytes and 1 checksum byte a full packet is
     * 20 bytes.
     */
    private final static int MAX_DATA_LENGTH_ONE_PACKAGE = 14;
    /**
     * Limits on character count before URL encoding; the encoded byte payload can be several times
     * longer for reserved or non-ASCII characters.
     */
    private final static int MAX_SSID_LENGTH = 128;
    private final static int MAX_PWD_LENGTH = 64;
    /**
     * Second byte of an incoming 0xa0 frame: 0 means the device reports a lost packet, 1 that it
     * received everything. FLAG_SEND_NO_COMPLETE is also the total-count byte of the single packet
     * sent for empty data.
     */
    private final static byte FLAG_SEND_NO_COMPLETE = 0X00;//非完整包
    private final static byte FLAG_SEND_COMPLETE = 0X01;//完整包
    /**
     * Data type byte of outgoing 0xa0 packets and of the device's lost-packet report.
     */
    private final static byte FLAG_SEND_SSID = 0X01;
    private final static byte FLAG_SEND_PWD = 0X02;
    private final static byte FLAG_SEND_OPENID = 0X03;


    /**
     * Data type byte in 0xb0 result frames; READ_DATA_FALSE is the index sent when no packet of a
     * type has arrived yet.
     */
    private static final byte READ_DATA_MAC = 1;
    private static final byte READ_DATA_DEVICE_NAME = 2;
    private static final byte READ_DATA_FALSE = 0;
    private static final byte READ_DATA_NO_COMPLETE = 0;
    private static final byte READ_DATA_COMPLETE = 1;
    private BleApiConfig mBleApi;
    private BleConfigResultListener resultListener;
    private String addressDevice;
    /**
     * URL-encoded payloads of the last sendSsidPwd call, kept so any single packet can be rebuilt
     * on a loss report; null until then.
     */
    public byte[] ssidSend;
    public byte[] pwdSend;
    public byte[] openIdSend;


    public String getMacReturnData() {
        return macReturnData;
    }

    public String getDeviceNameReturnData() {
        return deviceNameReturnData;
    }


    /**
     * Result chunks keyed by the 1-based packet index read from each frame.
     */
    private HashMap<Integer, byte[]> macPacketMap = new HashMap<>();
    private HashMap<Integer, byte[]> deviceNamePacketMap = new HashMap<>();
    /**
     * Counts success acknowledgements since initParam; it bounds the retries in
     * sendDistributionMessageSucceed.
     */
    private int sendDistributionMessageSucceedCount = 0;


    /**
     * Set by the first valid result packet; timer ticks do nothing until then.
     */
    private boolean isDeviceReceiveDistributionMessage = false;//设备收到配网消息标志位
    private final static byte HEAD_DISTRIBUTION_SEND = (byte) 0Xa0;
    private final static byte HEAD_DISTRIBUTION_RESULTNOTIFY_SET = (byte) 0Xb0;
    /**
     * Null until the device reports it received everything; only initParam sets it back to null.
     */
    private CountDownTimer checkPacketTimer = null;
    private String macReturnData;
    private String deviceNameReturnData;
    /**
     * Totals taken from the latest result frame of each type; 0 means none has arrived, which
     * makes the missing-packet request use index 0.
     */
    private int macTotalPacketNum, deviceNameTotalPacketNum;

    public ProtocolConfig(BleApiConfig bleApiConfig) {
        this.mBleApi = bleApiConfig;

    }

    public void setBleConfigResultListener(BleConfigResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void initParam(String addressDevice) {
        this.addressDevice = addressDevice;
        //设备在连接前需要初始化资源
        ssidSend = null;
        pwdSend = null;
        openIdSend=null;
        macPacketMap.clear();
        deviceNamePacketMap.clear();
        macReturnData = "";
        deviceNameReturnData = "";
        isDeviceReceiveDistributionMessage = false;
        sendDistributionMessageSucceedCount = 0;
        macTotalPacketNum = 0;
        deviceNameTotalPacketNum = 0;
        resultListener = null;
        // Cancels a timer left from the previous device before the reference is dropped, so it
        // stops ticking and a new one can be created.
        stopCheckPacketCompleteness();
        checkPacketTimer = null;
    }

    public boolean isDeviceReceiveDistributionMessage() {
        return isDeviceReceiveDistributionMessage;
    }

    /**
     * Copies count bytes from begin; System.arraycopy throws if the range runs past src, so
     * callers bound count first.
     */
    private byte[] subBytes(byte[] src, int begin, int count) {
        byte[] bs = new byte[count];
        System.arraycopy(src, begin, bs, 0, count);
        return bs;
    }

    /**
     * Asks the device for one result packet: a 0xb0 frame with status 0, the data type and the
     * index.
     */
    private void sendMissPackageDistributionMessage(byte dataType, byte index) {
        byte[] response = responseToDeviceMissDistributionResultParam((byte) 0, dataType, index);
        ArrayList<byte[]> sendCmd = new ArrayList<>();
        sendCmd.add(response);
        writeBleDataToDevice(sendCmd);
    }

    /**
     * Writes every frame in the list to the config write characteristic of the channel registered
     * for addressDevice. The characteristic stays null when no channel is found and is passed on
     * as is; an empty list returns false without writing.
     */
    private boolean writeBleDataToDevice(ArrayList<byte[]> sendCmd) {
        if (sendCmd.size() != 0) {
            BluetoothGattCharacteristic characteristic = null;
            CommunicationChannelBean channelBean = mBleApi.mCommunciation.getCommunicationChannel(addressDevice);
            if (channelBean!=null){
                characteristic = channelBean.getConfigWriteCharacteristic();
            }
            boolean resule = mBleApi.writeData(addressDevice, characteristic, sendCmd);
            LogPrint.e("resule==" + resule);
            return resule;
        } else {
            LogPrint.e("resule cmd size is empty");
            return false;
        }

    }

    /**
     * The checksum is the negated byte sum, so all five bytes add to 0 mod 256. For status 0, type
     * 1, index 2 the frame is b0 00 01 02 4d, since 0xb0 + 3 + 0x4d = 0x100.
     */
    public byte[] responseToDeviceMissDistributionResultParam(byte succuss, byte dataType, byte index) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(5);
        byteBuffer.put(new byte[]{HEAD_DISTRIBUTION_RESULTNOTIFY_SET});//头(1Byte)
        byteBuffer.put(new byte[]{succuss});//是否成功
        byteBuffer.put(new byte[]{dataType});//数据类型
        byteBuffer.put(new byte[]{index});//包索引
        byte dataCheckSum = (byte) (0 - (HEAD_DISTRIBUTION_RESULTNOTIFY_SET + succuss + dataType + index));//校验和
        byteBuffer.put(dataCheckSum);//校验
        return byteBuffer.array();
    }

    /**
     * Writes the frame b0 01 00 00 4f, retrying by recursion while the write fails and the counter
     * is at most 3, so the first failing call leads to at most four writes. The counter is only
     * reset by initParam, so later calls get no retries. Returns false when this call's write
     * failed and a retry ran, otherwise true.
     */
    private boolean sendDistributionMessageSucceed() {
        byte[] response = responseToDeviceMissDistributionResultParam((byte) 1, (byte) 0, (byte) 0);
        boolean resule;
        ArrayList<byte[]> sendCmd = new ArrayList<>();
        sendCmd.add(response);
        resule = writeBleDataToDevice(sendCmd);
        sendDistributionMessageSucceedCount++;
        LogPrint.e("sendDistributionMessageSucceedCount==" + sendDistributionMessageSucceedCount);
        if (!resule && sendDistributionMessageSucceedCount <= 3) {
            sendDistributionMessageSucceed();
            LogPrint.e("gainDistributionMessageSucceed ==" + byteArrayToString(response));
            return resule;
        }
        return true;
    }

    /**
     * Only logs; data must hold at least one byte or reading data[0] throws.
     */
    public void reliableWriteDataCallback(String addr, byte[] data, int result) {
        LogPrint.i("reliableWriteDataCallback =" + result);
        LogPrint.i("reliableWriteDataCallback:" + data[0]);
    }

    /**
     * Hex dump for logs: each byte is masked to 0-255 and printed without padding, so {0x0a, 0xff}
     * gives "a  ff  ".
     */
    private String byteArrayToString(byte[] data) {
        String str = "";
        for (int i = 0; i < data.length; i++) {
            str += Integer.toHexString(0xFF & data[i]) + "  ";
        }
        return str;
    }


    /**
     * 向设备请求缺失的结果包（app端）
     */
    public void responesToDeviceMissPackageDistributionParamAll() {
        // For each result type, sends one request with index 0 when no packet of that type has
        // arrived, otherwise one request per missing index.
        LogPrint.e("macTotalLenght==" + macTotalPacketNum + "&&apikeyTotalLenght==" + deviceNameTotalPacketNum);
        if (macTotalPacketNum == 0) {
            sendMissPackageDistributionMessage(READ_DATA_MAC, READ_DATA_FALSE);
        } else {
            sendDistributionHashmapMsg(macPacketMap, macTotalPacketNum, READ_DATA_MAC);
        }
        if (deviceNameTotalPacketNum == 0) {
            sendMissPackageDistributionMessage(READ_DATA_DEVICE_NAME, READ_DATA_FALSE);
        } else {
            sendDistributionHashmapMsg(deviceNamePacketMap, deviceNameTotalPacketNum, READ_DATA_DEVICE_NAME);
        }
    }

    /**
     * Collects a request for each index from 1 to totalPacketNum that is absent from the map and
     * writes them together, only while the map size differs from the total. Example: total 3 with
     * keys {1, 3} sends one frame for index 2; a full map sends nothing, so ticks after completion
     * write nothing for that type.
     */
    private void sendDistributionHashmapMsg(HashMap<Integer, byte[]> packetMap, int totalPacketNum, byte type) {
        ArrayList<byte[]> sendCmd = new ArrayList<>();
        if (packetMap.size() != totalPacketNum) {
            for (int i = 1; i <= totalPacketNum; i++) {
                byte[] packet = packetMap.get(i);

                if (packet == null || packet.length == 0) {
                    byte[] response = responseToDeviceMissDistributionResultParam((byte) 0, type, (byte) i);
                    sendCmd.add(response);
                }
            }
            boolean writeResult = writeBleDataToDevice(sendCmd);
            LogPrint.e("writeResult==" + writeResult);
        }

    }

    /**
     * Both ssid and pwd must be non-null and within their character limits, otherwise only a log
     * line is written. A null openId is sent as empty. The values go out in the order ssid,
     * password, openId, each as its own packet list.
     */
    public void sendSsidPwd(String addr, String ssid, String pwd, String openId) {
        if (ssid != null && pwd != null) {
            if (ssid.length() > MAX_SSID_LENGTH) {
                LogPrint.e("ssid too long");
            } else if (pwd.length() > MAX_PWD_LENGTH) {
                LogPrint.e("pwd too long");

            } else {
                ssidSend = getEncodeBytes(ssid);
                pwdSend = getEncodeBytes(pwd);
                openIdSend=getEncodeBytes(openId == null ? "" : openId);
                sendDistributionInfo(FLAG_SEND_SSID, ssidSend);
                sendDistributionInfo(FLAG_SEND_PWD, pwdSend);
                sendDistributionInfo(FLAG_SEND_OPENID, openIdSend);

            }
        } else {
            LogPrint.e("ssid or pwd null");
        }
    }

    /**
     * URLEncoder turns spaces into "+" and a literal "+" into %2B, so the replacement only changes
     * spaces: "my wifi" becomes "my%20wifi", 9 bytes. On UnsupportedEncodingException the result
     * is an empty array.
     */
    private byte[] getEncodeBytes(String data) {
        String encodeString = "";
        try {
            encodeString = URLEncoder.encode(new String(data.getBytes("UTF-8")), "UTF-8").replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodeString.getBytes();
    }


    private void sendDistributionInfo(byte flag, byte[] data) {
        ArrayList<byte[]> packageList = creatCmd(flag, data);
        writeBleDataToDevice(packageList);
    }

    /**
     * Frames data as packets carrying the total count and a 1-based index. Empty data needs its
     * own branch: splitData would make a zero-length array and then index it at -1, so one packet
     * with total 0, index 1 and no payload is sent instead.
     */
    private ArrayList<byte[]> creatCmd(byte infoFlag, byte[] data) {
        ArrayList<byte[]> packageList = new ArrayList<>();
        if (data.length == 0) {
            byte[] buildUpDataBytes = buildUpDistributionInfoPackage(infoFlag, FLAG_SEND_NO_COMPLETE, (byte) 1, data);
            packageList.add(buildUpDataBytes);
            return packageList;
        }
        byte[][] bsArr = splitData(data);
        for (int i = 0; i < bsArr.length; i++) {
            byte packageTotalNum = (byte) bsArr.length;
            byte packageCurrentNum = (byte) (i + 1);
            byte[] buildUpDataBytes = buildUpDistributionInfoPackage(infoFlag, packageTotalNum, packageCurrentNum, bsArr[i]);
            packageList.add(buildUpDataBytes);
        }
        return packageList;
    }

    /**
     * Layout is header, type, total, index, payload length, payload, checksum, so a frame is 6
     * bytes longer than its payload. Example: ssid "abc" gives a0 01 01 01 03 61 62 63 34, since
     * the bytes before the checksum sum to 0x1cc and 0x1cc + 0x34 = 0x200.
     */
    private byte[] buildUpDistributionInfoPackage(byte infoFlag, byte packageTotalNum, byte packageCurrentNum, byte[] data) {
        byte[] sendInfo;
        sendInfo = new byte[6 + data.length];
        sendInfo[0] = HEAD_DISTRIBUTION_SEND;//头
        sendInfo[1] = infoFlag;//数据类型
        sendInfo[2] = packageTotalNum;//分包数目
        sendInfo[3] = packageCurrentNum;//分包序号
        sendInfo[4] = (byte) data.length;//数据大小
        System.arraycopy(data, 0, sendInfo, 5, data.length);
        addCheckSum(sendInfo);
        return sendInfo;
    }

    //写入并返回校验和
    private byte[] addCheckSum(byte[] srcBytes) {
        // The caller leaves the last byte free for the checksum; it is overwritten in place and
        // the same array is returned.
        byte dataCheckSum = calCheckSum(srcBytes);//校验和
        srcBytes[srcBytes.length - 1] = dataCheckSum;
        return srcBytes;
    }

    /**
     * Sums every byte but the last as signed values and negates; only the low 8 bits matter, so a
     * frame is valid when all its bytes add to 0 mod 256. Incoming frames are checked by comparing
     * this result with their last byte.
     */
    private byte calCheckSum(byte[] srcBytes) {
        int count = 0;
        for (int i = 0; i < srcBytes.length - 1; i++) {
            count += srcBytes[i];
        }
        return (byte) (0 - (count));//校验和
    }

    /**
     * Cuts data into 14-byte chunks with the remainder last: 30 bytes give 14, 14 and 2, while 28
     * bytes give two chunks of 14. Data must be non-empty.
     */
    private byte[][] splitData(byte[] data) {
        int length = data.length;
        byte[][] bsArr = null;
        if (length % MAX_DATA_LENGTH_ONE_PACKAGE == 0) {
            bsArr = new byte[length / MAX_DATA_LENGTH_ONE_PACKAGE][];
        } else {
            bsArr = new byte[length / MAX_DATA_LENGTH_ONE_PACKAGE + 1][];
        }
        for (int i = 0; i < bsArr.length - 1; i++) {
            bsArr[i] = subBytes(data, i * MAX_DATA_LENGTH_ONE_PACKAGE, MAX_DATA_LENGTH_ONE_PACKAGE);
        }
        bsArr[bsArr.length - 1] = subBytes(data, (bsArr.length - 1) * MAX_DATA_LENGTH_ONE_PACKAGE, length - (bsArr.length - 1) * MAX_DATA_LENGTH_ONE_PACKAGE);
        return bsArr;
    }

    public void prasedata(String mac, byte[] data) {
        // Input shorter than 2 bytes is dropped before any byte is read.
        if (data == null || data.length < 2) {
            LogPrint.i("input data is incorrect");
            return;
        }
        LogPrint.i("prasedata:" + byteArrayToString(data));
        // A lost-packet report must be exactly 5 bytes (a0 00 type index checksum) with a valid
        // checksum.
        if (data[0] == HEAD_DISTRIBUTION_SEND && data[1] == FLAG_SEND_NO_COMPLETE) {
            if (data.length != 5) {
                LogPrint.i("lost input data is incorrect");
                return;
            }
            byte checkSum = calCheckSum(data);
            if (checkSum != data[data.length - 1]) {
                LogPrint.i("checksum incorrect");
                return;
            }
            onReceiveSsidOrPwdLostPackage(data);
        } else if (data[0] == HEAD_DISTRIBUTION_SEND && data[1] == FLAG_SEND_COMPLETE) {
            // CountDownTimer delivers its callbacks through a Handler on the creating thread's
            // Looper, so it is created on the main thread.
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    startCheckResultPacketCompleteness();
                }
            });
        } else if (data[0] == HEAD_DISTRIBUTION_RESULTNOTIFY_SET) {
            // In a result frame, byte 1 of 0 reports failure; otherwise byte 2 selects MAC or
            // device name.
            if (data[1] == 0) {
                if (resultListener != null) {
                    resultListener.onConfigFailure();
                }
            } else {
                if (data.length < 3) {
                    LogPrint.i("result data is incorrect");
                    return;
                }
                if (data[2] == READ_DATA_MAC) {
                    gainMacResult(data);
                }
                if (data[2] == READ_DATA_DEVICE_NAME) {
                    gainDeviceNameResult(data);
                }
            }
        }
    }

    /**
     * Rebuilds the packet list for the reported type from the stored payload and resends the
     * packet at the 1-based index, reading index 0 as 1. Nothing is sent for an unknown type, a
     * payload not yet set or an out-of-range index.
     */
    private void onReceiveSsidOrPwdLostPackage(byte[] data) {

        byte[] resend = null;
        byte dataType = data[2];
        byte dataIndex = data[3];
        if (dataIndex == 0) {
            dataIndex = 0x01;
        }
        int position = dataIndex - 1;
        if (dataType == FLAG_SEND_SSID) {
            if (ssidSend != null) {
                ArrayList<byte[]> ssidcmd = creatCmd(FLAG_SEND_SSID, ssidSend);
                resend = getPacketAt(ssidcmd, position);
            }
        } else if (dataType == FLAG_SEND_PWD) {
            if (pwdSend != null) {
                ArrayList<byte[]> pwdcmd = creatCmd(FLAG_SEND_PWD, pwdSend);
                resend = getPacketAt(pwdcmd, position);
            }
        } else if (dataType == FLAG_SEND_OPENID) {
            if (openIdSend != null) {
                ArrayList<byte[]> openIdcmd = creatCmd(FLAG_SEND_OPENID, openIdSend);
                resend = getPacketAt(openIdcmd, position);
            }
        }
        if (resend != null) {
            ArrayList<byte[]> sendCmd = new ArrayList<>();
            sendCmd.add(resend);
            writeBleDataToDevice(sendCmd);
        }
    }


    private byte[] getPacketAt(ArrayList<byte[]> packageList, int position) {
        if (position < 0 || position >= packageList.size()) {
            return null;
        }
        return packageList.get(position);
    }

    /**
     * Frame: b0, status, type, total, index, payload length, payload. The length byte must fit the
     * bytes after the 6-byte header, which keeps subBytes in range. A total of 0 is read as 1.
     */
    private void gainMacResult(byte[] data) {
        if (data.length < 6 || data[5] < 0 || data[5] > data.length - 6) {
            LogPrint.i("mac result data is incorrect");
            return;
        }
        isDeviceReceiveDistributionMessage = true;
        byte totalPacketNum = data[3];
        if (totalPacketNum == 0) {
            totalPacketNum = 1;
        }
        byte index = data[4];
        byte packetLength = data[5];
        byte[] macSubData = subBytes(data, 6, packetLength);
        this.macTotalPacketNum = totalPacketNum;

        // Once the map holds total entries, later packets are not stored, but each one still
        // reassembles the data and calls checkResult. A repeated index replaces its entry without
        // growing the map.
        if (macPacketMap.size() != totalPacketNum) {
            macPacketMap.put((int) index, macSubData);
        }
        if (macPacketMap.size() == totalPacketNum) {
            byte allMacData[] = getCompleteData(macPacketMap);
            macReturnData = new String(allMacData);
            LogPrint.e("macReturnData==" + macReturnData);
            checkResult();
        }
    }

    /**
     * Same framing and rules as gainMacResult, for the device-name chunks.
     */
    private void gainDeviceNameResult(byte[] data) {
        if (data.length < 6 || data[5] < 0 || data[5] > data.length - 6) {
            LogPrint.i("device name result data is incorrect");
            return;
        }
        isDeviceReceiveDistributionMessage = true;
        byte totalPacketNum = data[3];
        if (totalPacketNum == 0) {
            totalPacketNum = 1;
        }
        byte index = data[4];
        byte packetLength = data[5];
        byte[] deviceNameSubData = subBytes(data, 6, packetLength);
        this.deviceNameTotalPacketNum = totalPacketNum;

        if (deviceNamePacketMap.size() != totalPacketNum) {
            deviceNamePacketMap.put((int) index, deviceNameSubData);
        }
        if (deviceNamePacketMap.size() == totalPacketNum) {
            byte allDeviceNameData[] = getCompleteData(deviceNamePacketMap);
            deviceNameReturnData = new String(allDeviceNameData);
            LogPrint.e("deviceName==" + deviceNameReturnData);
            checkResult();
        }
    }


    /**
     * Assumes keys 1 to size and 13 bytes in every chunk but the last, whose length sets the tail.
     * Example: a 13-byte chunk 1 and a 4-byte chunk 2 give 17 bytes with chunk 2 at offset 13. A
     * missing key leaves zeros, and each copy is clipped to the array end.
     */
    private byte[] getCompleteData(HashMap<Integer, byte[]> packetMap) {
        byte[] lastData = packetMap.get(packetMap.size());
        int lastDataLength;
        if (lastData == null) {
            lastDataLength = 0;
        } else {
            lastDataLength = lastData.length;
        }
        byte completeData[] = new byte[(packetMap.size() - 1) * 13 + lastDataLength];
        for (int i = 1; i <= packetMap.size(); i++) {
            byte[] data = packetMap.get(i);
            if (data != null) {
                int offset = (i - 1) * 13;
                int copyLength = Math.min(data.length, completeData.length - offset);
                if (copyLength > 0)
                    System.arraycopy(data, 0, completeData, offset, copyLength);
            }
        }
        return completeData;
    }


    private void startCheckResultPacketCompleteness() {
        // Only one timer is started: it ticks about every 3 s over 99 s, and each tick asks for
        // missing result packets once a valid result packet has arrived.
        if (checkPacketTimer != null) return;
        checkPacketTimer = new CountDownTimer(99 * 1000, 3 * 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (!isDeviceReceiveDistributionMessage) return;
                responesToDeviceMissPackageDistributionParamAll();
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    /**
     * Only cancels; the field keeps the old timer, so startCheckResultPacketCompleteness will not
     * start another until initParam clears it.
     */
    public void stopCheckPacketCompleteness() {
        if (checkPacketTimer != null)
            checkPacketTimer.cancel();
    }

    void sendCmdAfterConnected(String addr) {

    }

    /**
     * A result that reassembles to zero bytes gives an empty string and never counts. Since each
     * later result packet calls this again, the acknowledgement and onConfigSuccess can repeat.
     */
    private void checkResult() {
        if (!TextUtils.isEmpty(macReturnData) && !TextUtils.isEmpty(deviceNameReturnData)) {
            sendDistributionMessageSucceed();
            if (resultListener != null) {
                resultListener.onConfigSuccess();
            }
        }

    }

}
