/*
 * Keeps two process-wide maps: one hands out local port numbers per device key, and one records
 * LAN speaker addresses with a timestamp. Port lookup scans existing values upward from 8089 until
 * it finds a free number, and ports reported as taken from outside are stored under their own keys
 * so the scan skips them. Also formats the Wi-Fi IPv4 address and builds HTTP paths that point a
 * device at a local file by music id.
 */
package com.quavidex.csound.functionmusic.localmusic.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.quavidex.csound.CBoosterApplication;
import com.quavidex.csound.functionmain.bean.MusicInfo;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalMusicUtil {
    private static final int PORT_BASE = 8089;
    /**
     * Maps a device key, or a reserved-port key, to a local port starting at 8089. Concurrent:
     * the UDP thread and the main thread both allocate and free ports.
     */
    private static ConcurrentHashMap<String, Integer> mDevicePort = null;

    //获取端口
    public static int getDevicePort(String from) {
        // Created lazily here and in getDevicePortOccupy; before either runs, deleteDevicePort and
        // putOccupiedDevicePort change nothing.
        if (mDevicePort == null) {
            mDevicePort = new ConcurrentHashMap<>();
        }
        // A null or empty key gets port 0 and is never stored.
        if (TextUtils.isEmpty(from)) return 0;
        if (mDevicePort.get(from) == null) {
            int newPort = PORT_BASE;
            boolean isTaken = true;
            // Each bump restarts the scan over all entries, so the result is the lowest free port
            // from 8089 up; with 8089 and 8090 taken it returns 8091.
            while (isTaken) {
                isTaken = false;
                for (Map.Entry<String, Integer> ele : mDevicePort.entrySet()) {
                    if (newPort == ele.getValue()) {
                        newPort += 1;
                        isTaken = true;
                        break;
                    }
                }
                if (!isTaken) break;
            }
            mDevicePort.put(from, newPort);
            return newPort;
        }
        // A known key gets back the port it already holds.
        return mDevicePort.get(from);
    }

    //获取端口--本地占用中
    public static int getDevicePortOccupy(String from) {
        if (mDevicePort == null) {
            mDevicePort = new ConcurrentHashMap<>();
        }
        if (TextUtils.isEmpty(from)) return 0;
        // A new key is allocated exactly as in getDevicePort.
        if (mDevicePort.get(from) == null) {
            int newPort = PORT_BASE;
            boolean isTaken = true;
            while (isTaken) {
                isTaken = false;
                for (Map.Entry<String, Integer> ele : mDevicePort.entrySet()) {
                    if (newPort == ele.getValue()) {
                        newPort += 1;
                        isTaken = true;
                        break;
                    }
                }
                if (!isTaken) break;
            }
            mDevicePort.put(from, newPort);
            return newPort;
        }

        // For a known key the port moves up past every port another entry holds, for example
        // 8089 to 8091 when 8090 belongs to another device.
        int newPort = mDevicePort.get(from) + 1;
        while (mDevicePort.containsValue(newPort)) {
            newPort += 1;
        }
        mDevicePort.put(from, newPort);
        return newPort;
    }

    //删除设备对应的端口
    public static void deleteDevicePort(String from) {
        if (mDevicePort != null) {
            mDevicePort.remove(from);
        }
    }
    public static void putOccupiedDevicePort(int port) {
        if (mDevicePort != null) {
            // The prefixed key keeps outside ports apart from device keys while still counting
            // them as taken in the scan.
            mDevicePort.put("OutsideOccupied" + port, port);
        }
    }

    //本地局域网存在设备
    private static ConcurrentHashMap<String, Long> localSpeakerMaps;
    /**
     * Stores or overwrites the time for this address; callers supply the time to record.
     */
    public static void setLocalSpeaker(String ip,long time) {
        if (localSpeakerMaps == null) {
            localSpeakerMaps = new ConcurrentHashMap<>();
        }
        localSpeakerMaps.put(ip, time);
    }
    /**
     * Returns the live map, not a copy, so callers see later changes.
     */
    public static ConcurrentHashMap<String, Long> getLocalSpeakers() {
        if (localSpeakerMaps == null) {
            localSpeakerMaps = new ConcurrentHashMap<>();
        }
        return localSpeakerMaps;
    }
    public static boolean isLocalSpeaker(String ip) {
        if (localSpeakerMaps == null) {
            localSpeakerMaps = new ConcurrentHashMap<>();
        }
        return localSpeakerMaps.containsKey(ip);
    }
    public static void clearLocalSpeakers() {
        if (localSpeakerMaps == null) {
            localSpeakerMaps = new ConcurrentHashMap<>();
        }
        localSpeakerMaps.clear();
    }

    /**
     * 获取局域网的地址
     */
    public static String getIpAddress() {
        WifiManager wifiManager = (WifiManager) CBoosterApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "";
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        int ipAddress = info.getIpAddress();
        //低位在前高位在后
        return (ipAddress & 0xff) + "."
                + ((ipAddress >> 8) & 0xff) + "."
                + ((ipAddress >> 16) & 0xff) + "."
                + (ipAddress >> 24 & 0xff);
    }

    public static String getMusicNanoPath(MusicInfo music, String host, int port) {
        String url = music.getUrl();
        // The extension is everything from the last dot, so a URL ending in song.mp3 gives .mp3; a
        // URL with no dot makes substring throw.
        String type = url.substring(url.lastIndexOf("."));

        // The path is the music id plus that extension, served from the given host and port.
        return "http://" + host + ":" + port + "/" + music.getId() + type;
    }

    //更新所有的设备时间
    public static void updateAllSpeaker(){
        // Does nothing before any speaker was recorded; otherwise each entry gets the current
        // time, and putting an existing key while iterating a ConcurrentHashMap does not disturb
        // the iteration.
        if(localSpeakerMaps==null)return;
        Iterator<ConcurrentHashMap.Entry<String, Long>> iterator = localSpeakerMaps.entrySet().iterator();
        while (iterator.hasNext()){
            ConcurrentHashMap.Entry<String, Long> e = iterator.next();
            localSpeakerMaps.put(e.getKey(),System.currentTimeMillis());
        }
    }
}
