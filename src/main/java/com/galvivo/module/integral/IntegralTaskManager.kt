package com.galvivo.module.integral

/**
 * 积分任务（短形式，issue 12：“我的”页只调 refreshTask；完整的在积分中心那一块）
 */
class IntegralTaskManager {

    fun refreshTask() {
    }

    companion object {
        private var instance: IntegralTaskManager? = null
        @Synchronized
        fun obtain(): IntegralTaskManager {
            if (null == instance) {
                instance = IntegralTaskManager()
            }
            return instance!!
        }
    }
}
