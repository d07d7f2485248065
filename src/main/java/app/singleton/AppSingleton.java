/*
 * Holds the process-wide provider for AppData, and getCurrent returns BaseProvider.get from the
 * shared instance. The instance is created when the holder class initializes. The null check and
 * lock in getInstance only take effect if that non-final field is later set to null.
 */
package app.singleton;

import app.common.BaseProvider;

public class AppSingleton extends BaseProvider<AppData, AppData, AppData>{
    private AppSingleton(){}
    private static class InstanceHolder {
        static AppSingleton instance = new AppSingleton();
    }


    public static AppData getCurrent(){
        return  getInstance().get();
    }
    public static AppSingleton getInstance (){

        if (InstanceHolder.instance == null) {
            synchronized(BaseProvider.class) {
                if (InstanceHolder.instance == null)
                    InstanceHolder.instance = new AppSingleton();
            }
        }
        return InstanceHolder.instance;
    }
}
