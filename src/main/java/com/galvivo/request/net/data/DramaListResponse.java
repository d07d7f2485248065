package com.galvivo.request.net.data;

import java.util.List;

/** 影片列表的 JSON 应答 */
public class DramaListResponse {

    public static class Body {
        private List<DramaBean> list;

        public List<DramaBean> getList() {
            return list;
        }
    }
}
