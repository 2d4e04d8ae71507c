/*
 * Reflection-based catch-all adapter that maps an object's instance fields to and from a b_2
 * value. deserialize creates the target with its no-argument constructor, then walks the class and
 * each superclass up to Object. On that walk it sets every declared non-static field for which
 * map.b(name) is true, with the value converted by JsonDeserializer. serialize walks the same
 * hierarchy into a TreeMap keyed by field name and normalizes each non-null value through
 * JsonSerializer, so the output keys come out sorted.
 */
package app.json;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public final class ObjectAdapter implements TypeDeserializer,TypeAdapter{
    /**
     * Accepting every class makes this the catch-all, so it must stay last in both registries or
     * it would shadow the adapters after it.
     */
    public boolean supports(Class<?> clazz) {
        return true;
    }

    @Override
    public Object deserialize(Object value, Type t) {
        try {
            // Returning null for anything other than b_2 lets deserializeValue continue, ending
            // with null once no adapter is left.
            if(!value.getClass().equals(org.json.alipay.b_2.class))return null;

            final org.json.alipay.b_2 map=(org.json.alipay.b_2)value;
            // The target type must be a plain Class here.
            final Class<?> clazz=(Class<?>)t;
            Object object=clazz.newInstance();
            Class<?> cls=clazz;
            while(true){
                if(cls.equals(Object.class))break;
                final Field[] fields=cls.getDeclaredFields();
                if(fields!=null&&fields.length>0){
                    for(Field field:fields){
                        final String name=field.getName();
                        final Type type=field.getGenericType();
                        // Fields for which map.b(name) is false keep whatever the constructor set,
                        // and static fields are never written.
                        if(!map.b(name) || Modifier.isStatic(field.getModifiers())){
                            continue;
                        }
                        field.setAccessible(true);
                        field.set(object, JsonDeserializer.deserializeValue(map.a(name), type));
                    }
                }
                cls=cls.getSuperclass();
            }
            return object;
        } catch (Throwable thrown) {
            // Reflection failures such as InstantiationException escape as the original checked
            // exception, not wrapped.
            throw sneakyThrow(thrown);
        }
    }





    @Override
    public Object serialize(Object object) {
        try {
            // Keys sort by field name, and when a subclass and a superclass declare the same name,
            // the superclass value, put later, replaces the subclass one if it is non-null.
            Map<String, Object> o = new TreeMap<>();
            Class cls = object.getClass();

            while(true) {
                Field[] fields = cls.getDeclaredFields();
                if(cls.equals(Object.class)) {
                    return o;
                }

                if(fields != null && fields.length > 0) {
                    int i = 0;
                    int fieldLength = fields.length;

                    while(true) {
                        if(i >= fieldLength) {
                            break;
                        }

                        boolean oldAccessiable = false;
                        Object value = null;
                        Field field = fields[i];
                        // this$0 is the synthetic outer-instance field of inner classes, and
                        // skipping it keeps the enclosing object out. Static fields are
                        // skipped, and null values are omitted.
                        if(field != null && !"this$0".equals(field.getName()) && !Modifier.isStatic(field.getModifiers())) {
                            oldAccessiable = field.isAccessible();
                            field.setAccessible(true);
                            value = field.get(object);
                            if(value != null) {
                                field.setAccessible(oldAccessiable);
                                value = JsonSerializer.normalize(value);
                            }
                        }

                        if(value != null) {
                            o.put(field.getName(), value);
                        }

                        ++i;
                    }
                }

                cls = cls.getSuperclass();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked reflection exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
