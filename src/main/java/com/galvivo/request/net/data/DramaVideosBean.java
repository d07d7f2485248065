package com.galvivo.request.net.data;

/**
 * 影片的一集
 */
public class DramaVideosBean implements java.io.Serializable {
    private int time;

    public int getTime() {
        return time;
    }
}
