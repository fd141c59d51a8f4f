/*
 * Binder carrying one object, fixed at construction and exposed through value.
 */
package app.util;

import android.os.Binder;

public class ValueBinder extends Binder {

    public final Object value;

    public ValueBinder(Object value) {
        this.value = value;
    }

}
