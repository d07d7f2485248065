package a6;

/**
 * 聊天模块的配置（ChatProvider 不保存它）
 */
public class ChatConfiguration {
}
