/*
 * Builds a PurchaseService2 by loading the named class reflectively and calling its constructor
 * that takes a PurchaseManager2. If the class is missing, lacks that constructor, or cannot be
 * constructed, it falls back to a PurchaseHandler around the same manager.
 */
package jp.co.ralterel.sp.caeser;

import java.lang.reflect.InvocationTargetException;

/**
 * リクエストのファクトリ
 */
public abstract class PurchaseHandlerFactory {

    public static PurchaseService2 create(String className, PurchaseManager2 arg){
        PurchaseService2 service = null;
        try {
            // A class that does not implement PurchaseService2 throws an uncaught
            // ClassCastException.
            service = (PurchaseService2) Class.forName(className).getDeclaredConstructor(
                    PurchaseManager2.class
            ).newInstance(arg);
        }catch(ClassNotFoundException e){
            service = new PurchaseHandler(arg);
        }catch (NoSuchMethodException e){
            service = new PurchaseHandler(arg);
        }catch (InstantiationException e){
            service = new PurchaseHandler(arg);
        }catch (IllegalAccessException e){
            service = new PurchaseHandler(arg);
        }catch (InvocationTargetException e){
            service = new PurchaseHandler(arg);
        }
        return service;
    }
}
