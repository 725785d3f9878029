/*
 * Builds a PurchaseService2 by loading the named class and calling its constructor that takes one
 * PurchaseFlow. If the lookup, access or construction throws any of the five caught reflection
 * exceptions, it returns a PurchaseAdapter around the same flow instead.
 */
package jp.co.ralterel.sp.caeser;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public abstract class ClientFactory {
    public static PurchaseService2 createService(String canonicalClientName, PurchaseFlow flow) {
        try {
            Class cls = Class.forName(canonicalClientName);
            Class[] constructorParams = new Class[1];
            constructorParams[0] = PurchaseFlow.class;
            Constructor constructor = cls.getDeclaredConstructor(constructorParams);
            // The cast is checked only here, so a loaded class that does not implement
            // PurchaseService2 throws ClassCastException, which none of the catch blocks handle.
            return (PurchaseService2) constructor.newInstance(flow);
        } catch (ClassNotFoundException ex) {
            return new PurchaseAdapter(flow);
        } catch (NoSuchMethodException ex) {
            return new PurchaseAdapter(flow);
        } catch (InstantiationException ex) {
            return new PurchaseAdapter(flow);
        } catch (IllegalAccessException ex) {
            return new PurchaseAdapter(flow);
        } catch (InvocationTargetException ex) {
            return new PurchaseAdapter(flow);
        }
    }
}
