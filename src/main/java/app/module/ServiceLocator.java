/*
 * Keeps process-wide registries of app modules and services keyed by their concrete class, held in
 * static maps shared by every instance. Modules and services can be created by class name through
 * reflection, which also initialises them with the app context before registering. Lookups scan
 * the registry for a match.
 */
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
    private static Map<Class, Object> services = new HashMap<>();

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
                // Only interfaces the class declares directly are compared, so a module that gets
                // the interface through a superclass is not found. With several matches, the
                // HashMap order decides which one is returned.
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
            // This needs a public no-argument constructor. init runs before registration, so
            // lookups cannot see the module before init returns.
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
            // A second module of the same class replaces the first.
            modules.put(module.getClass(), module);
        }
    }

    /**
     * 按类名注册服务，类不存在时忽略
     */
    public void register(String clazz) {
        try {
            Object service = Class.forName(clazz).newInstance();
            if (service instanceof AppModule) {
                ((AppModule) service).init(AppContext.getContext());
            }
            synchronized (services) {
                services.put(service.getClass(), service);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 注册已有的服务实例（单例）
     */
    public void register(Object service) {
        synchronized (services) {
            services.put(service.getClass(), service);
        }
    }

    /**
     * 取实现了该接口的服务，没有则返回 null
     */
    public Object getService(Class clazz) {
        synchronized (services) {
            for (Object service : services.values()) {
                // Matching uses isInstance, so any subclass or implementer qualifies. With several
                // matches, the first in HashMap order wins.
                if (clazz.isInstance(service)) {
                    return service;
                }
            }
            return null;
        }
    }
}
