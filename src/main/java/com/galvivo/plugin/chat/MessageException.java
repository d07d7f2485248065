/*
 * Checked exception for chat room failures that carries only a message.
 */
package com.galvivo.plugin.chat;

/**
 * 聊天室出错（连不上、进房被拒等）
 */
public class MessageException extends Exception {
    public MessageException(String message) {
        super(message);
    }
}
