/*
 * Builds a BillingService by loading the named class reflectively and calling its (Activity,
 * String) constructor with the given arguments. If the class is missing, lacks that constructor,
 * is abstract or inaccessible, or its constructor throws, a CaesarPurchaseBillingHelper is built
 * from the same arguments instead, so the returned service is never null.
 */
package jp.co.ralterel.sp.caeser;

import android.app.Activity;

import java.lang.reflect.InvocationTargetException;

/**
 * 支払いヘルパーのファクトリ
 */
public abstract class BillingHelperFactory {
    public static BillingService create(String className, Activity activity, String arg){
        BillingService service = null;
        try {
            // A class that exists but does not implement BillingService fails this cast, and the
            // resulting ClassCastException is not caught here.
            service = (BillingService) Class.forName(className).getDeclaredConstructor(
                    Activity.class,
                    String.class
            ).newInstance(activity, arg);
        }catch(ClassNotFoundException e){
            service = new CaesarPurchaseBillingHelper(activity, arg);
        }catch (NoSuchMethodException e){
            service = new CaesarPurchaseBillingHelper(activity, arg);
        }catch (InstantiationException e){
            service = new CaesarPurchaseBillingHelper(activity, arg);
        }catch (IllegalAccessException e){
            service = new CaesarPurchaseBillingHelper(activity, arg);
        }catch (InvocationTargetException e){
            service = new CaesarPurchaseBillingHelper(activity, arg);
        }
        return service;
    }
}
