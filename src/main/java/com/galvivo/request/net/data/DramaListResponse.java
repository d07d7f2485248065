/*
 * Response of the drama list API: a code, plus a data block holding a total and one list of
 * DramaBean.
 */
package com.galvivo.request.net.data;

import java.util.List;

/**
 * /api/v3/drama/list 的应答（影片列表的 JSON 应答）
 */
public class DramaListResponse {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private int total;
        private List<DramaBean> list;

        public int getTotal() {
            return total;
        }

        public List<DramaBean> getList() {
            return list;
        }
    }

    /**
     * Body holds only a list, with no code and no total.
     */
    public static class Body {
        private List<DramaBean> list;

        public List<DramaBean> getList() {
            return list;
        }
    }
}
