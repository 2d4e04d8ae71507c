/*
 * Turns JSON text into Java values through an ordered registry of deserializers. fromJson trims
 * the text, parses bracketed text into a_2 and braced text into b_2, and passes any other text on
 * as the raw string. deserializeValue then offers the value to each adapter in turn.
 */
package app.json;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

public final class JsonDeserializer{
    /**
     * Order decides priority: the first adapter that supports the raw class and returns non-null
     * wins, so ObjectAdapter, which supports every class, sits last.
     */
    public final static ArrayList<TypeDeserializer> adapters=new ArrayList<TypeDeserializer>();
    static{
        adapters.add(new ArrayAdapter(1));

        adapters.add(new EnumAdapter());
        adapters.add(new DateAdapter());
        adapters.add(new MapAdapter());

        adapters.add(new SetAdapter());
        adapters.add(new CollectionAdapter());

        adapters.add(new ArrayAdapter(0));

        adapters.add(new ObjectAdapter());

    }

    public static final Object fromJson(String json, Type type){
        Object jsonObject=null;
        // Null or empty input yields null before any trimming.
        if(json==null||json.length()==0)return null;
        json=json.trim();
        if(json.startsWith("[")&&json.endsWith("]")){
            jsonObject=new org.json.alipay.a_2(json);
        }else if(json.startsWith("{")&&json.endsWith("}")){
            jsonObject=new org.json.alipay.b_2(json);
        }else{
            return deserializeValue(json, type);
        }
        return deserializeValue(jsonObject, type);
    }


    public final static <T> T deserializeValue(Object object, Type type){
        for(TypeDeserializer adapter:adapters){
            Type t=type;
            while(true){
                if(t instanceof Class<?>) break;
                if(t instanceof ParameterizedType){
                    t=((ParameterizedType) t).getRawType();
                }else{
                    throw new IllegalArgumentException("TODO");
                }
            }
            if(adapter.supports((Class<?>)t)){
                final T o=(T) adapter.deserialize(object, type);
                if(o!=null) return o;
            }
        }
        return null;
    }

}
