/*
 * A response wrapper that carries a list of comments.
 */
package com.galvivo.request.net.data;

import java.util.List;

/** 评论列表应答 */
public class CommentListResp {
    private List<CommentBean> list;

    public List<CommentBean> getList() {
        return list;
    }
}
