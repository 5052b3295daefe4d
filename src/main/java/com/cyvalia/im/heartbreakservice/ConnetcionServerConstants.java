/*
 * Holds the timing constants of the long connection and a round-robin list of push server
 * addresses, read lazily from push_server.config. getServerAdrr loads the list on its first call
 * and then hands out the entries in turn, wrapping to the start after the last one.
 * HeartBeatService calls it on each connect attempt, so successive retries move across the
 * servers. The list, the loaded flag and the cursor are mutable static state shared by every
 * caller.
 */
package com.cyvalia.im.heartbreakservice;

import com.cyvalia.common.utils.InternalConfigUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * ===============================
 * 描    述：长连接服务器的ip地址
 * ===============================
 */

public class ConnetcionServerConstants {

    public static final String test_IP = "192.168.1.111";
    public static final int test_port = 8000;

    /**
     * Heartbeat period in seconds. The _MS constant below is the same period in milliseconds and
     * is the one used as the Timer interval.
     */
    public static final int HAERT_BEAT_RATE = 31;

    public static final int HAERT_BEAT_RATE_MS = 31*1000;

    /**
     * Delay in milliseconds before HeartBeatService tries a failed connect again.
     */
    public static final int RETRY_RATE = 15*1000;

    /**
     * host:port of this machine's server stand-in, from the system property cyvalia.server (as in
     * UrlAddress); when set, every address of push_server.config points at its port + 2.
     */
    private static final String STAND_IN = System.getProperty("cyvalia.server");

    /**
     * Parsed addresses in file order. The list is cleared and refilled on each load that finds a
     * data field.
     */
    public static final ArrayList<ServerAdress> serverlist = new ArrayList<ServerAdress>();
    /**
     * Set after the first load attempt, even when that attempt added nothing.
     */
    public static boolean isRead = false;
    /**
     * Position of the next entry to hand out. It can equal the list size, and the wrap-around in
     * getServerAdrr handles that case.
     */
    public static int index = 0;

    /**
     * Returns null when the list is empty, after trying a reload that only helps the next call;
     * HeartBeatService treats null as a reason to retry later. Example with three entries: the
     * calls return entries 0, 1 and 2, then index 3 equals the size, so it resets and entry 0
     * comes back.
     */
    public static ServerAdress getServerAdrr()
    {
        ServerAdress serverAdrr = null;
        if (!isRead)
        {
            loadServerIPData();
            isRead = true;
        }

        if (serverlist.size() > 0)
        {

            if (serverlist.size() > index)
            {
                serverAdrr = serverlist.get(index++);
            }
            else
            {
                index = 0;
                serverAdrr = serverlist.get(index++);
            }
        }
        else
        {
            loadServerIPData();
        }
        return serverAdrr;
    }

    public static class ServerAdress {
        public String IPAdress;

        public int PORT;

        public ServerAdress(String ip, int port) {
            this.IPAdress = ip;
            this.PORT = port;
        }

        @Override
        public String toString() {
            return "ServerAdress{" + "IPAdress='" + IPAdress + '\'' + ", PORT=" + PORT + '}';
        }
    }


    /**
     * Expects a JSON object whose data field is a string holding a JSON array of "host:port"
     * strings. Entries that are null or do not split into exactly two parts are skipped. Any
     * exception, such as a non-numeric port, is printed and ends the load with whatever was added
     * so far.
     */
    public static void loadServerIPData() {
        try {
            JSONObject jsonObject = InternalConfigUtils.getJsonObjectByFile("push_server.config");
            if (jsonObject != null) {
                String strList = jsonObject.optString("data");
                if (strList != null) {
                    // The clear happens only after a config object was found, so a missing file
                    // leaves the previous list in place.
                    serverlist.clear();
                    Gson gson = new Gson();
                    ArrayList<String> arrayList = gson.fromJson(strList, ArrayList.class);
                    for (String s : arrayList) {
                        if (s != null) {
                            String[] data2 = s.split(":");
                            if (data2 != null && data2.length == 2) {
                                if (STAND_IN != null) {
                                    // Example: with the property set to host:9000, every
                                    // well-formed entry becomes host with port 9002, so the list
                                    // holds one identical address per file entry.
                                    data2 = new String[]{STAND_IN.split(":")[0], String.valueOf(Integer.parseInt(STAND_IN.split(":")[1]) + 2)};
                                }
                                ServerAdress add = new ServerAdress(data2[0], Integer.valueOf(data2[1]));
                                serverlist.add(add);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
