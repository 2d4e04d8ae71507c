/*
 * Converts between Java values and the forms the two JSON registries work with, in one of two
 * modes fixed at construction. In array mode, deserialize builds a typed Java array from an a_2
 * value and fills each slot through JsonDeserializer. In the same mode, serialize turns an object
 * array into an ArrayList of normalized elements.
 */
package app.json;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;

import app.util.CollectionUtils;

// Mode 0 converts arrays; any other mode passes simple values through unchanged.
public final class ArrayAdapter implements TypeDeserializer, TypeAdapter{
    public final int mode;

    public ArrayAdapter(int mode) {
        this.mode = mode;
    }

    @Override
    public Object deserialize(Object object, Type type) {
        if(mode!=0)return object;
        // Returning null rather than throwing lets JsonDeserializer.deserializeValue move on to
        // the next adapter.
        if(!object.getClass().equals(org.json.alipay.a_2.class))return null;
        if(type instanceof GenericArrayType)throw new IllegalArgumentException("Does not support generic array!");

        final org.json.alipay.a_2 array= (org.json.alipay.a_2) object;
        // For a declared type such as String[], the element class is String, and each slot is
        // deserialized to it.
        final Class<?> elementType=((Class<?>)type).getComponentType();
        final int length=array.a();
        Object ret= Array.newInstance(elementType, length);
        for(int i=0;i<length;i++) {
            Array.set(ret, i, JsonDeserializer.deserializeValue(array.a(i), elementType));
        }
        return ret;
    }

    @Override
    public Object serialize(Object v) {
        if(mode!=0)return v;
        final Object[] array=(Object[]) v;
        final ArrayList<Object> ret=new ArrayList<Object>();
        for(Object object:array){
            ret.add(JsonSerializer.normalize(object));
        }
        return ret;
    }

    @Override
    public boolean supports(Class<?> clazz) {
        if(mode!=0)return CollectionUtils.isSimpleType(clazz);
        return clazz.isArray();
    }
}
