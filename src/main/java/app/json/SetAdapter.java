/*
 * Deserializes an a_2 value into a HashSet for any declared Set type, converting elements to the
 * first type argument, or to Object when the type is raw. Registered before CollectionAdapter, it
 * takes Set types first.
 */
package app.json;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

public final class SetAdapter implements TypeDeserializer{
    @Override
    public Object deserialize(Object object, Type t) {
        if(!object.getClass().equals(org.json.alipay.a_2.class))return null;

        final org.json.alipay.a_2 json=(org.json.alipay.a_2)object;
        final HashSet<Object> collection=new HashSet<Object>();

        final Type genericType=(t instanceof ParameterizedType)?((ParameterizedType) t).getActualTypeArguments()[0]:Object.class;
        for(int i=0;i<json.a();i++){
            collection.add(JsonDeserializer.deserializeValue(json.a(i), genericType));
        }
        return collection;
    }

    @Override
    public boolean supports(Class<?> clazz) {
        return Set.class.isAssignableFrom(clazz);
    }
}
