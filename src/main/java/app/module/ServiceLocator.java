package app.module;

import app.helper.AppContext;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 模块管理器，负责模块的加载、注册与查找
 */
public class ServiceLocator {
    private static ServiceLocator instance;
    private static Map<Class, AppModule> modules = new HashMap<>();

    public static ServiceLocator getInstance() {
        synchronized (ServiceLocator.class) {
            if (instance == null) {
                synchronized (ServiceLocator.class) {
                    instance = new ServiceLocator();
                }
            }
        }
        return instance;
    }

    public <T extends AppModule> AppModule findModule(Class<T> clazz) {
        synchronized (modules) {
            for (Class key : modules.keySet()) {
                Type[] interfaces = key.getGenericInterfaces();
                for (int i = 0; i < interfaces.length; i++) {
                    if (interfaces[i].equals(clazz)) {
                        return modules.get(key);
                    }
                }
            }
            return null;
        }
    }

    public void loadModule(String clazz) {
        try {
            AppModule module = (AppModule) Class.forName(clazz).newInstance();
            module.init(AppContext.getContext());
            registerModule(module);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    public <T extends AppModule> void registerModule(T module) {
        synchronized (modules) {
            modules.put(module.getClass(), module);
        }
    }
}
