/*
 * Deserializes an a_2 value into a concrete Collection chosen from the declared type, and
 * serializes any Iterable into an ArrayList of normalized elements. deserialize first strips
 * parameterized types down to their raw class and picks an implementation. It then reads the first
 * type argument and converts each element to it through JsonDeserializer.deserializeValue. Both
 * directions call back into the shared registries, so nested collections are converted element by
 * element.
 */
package app.json;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.TreeSet;

public final class CollectionAdapter implements TypeDeserializer, TypeAdapter{
    @Override
    public Object deserialize(Object object, Type t) {
        // A null return tells the registry loop to try the next adapter.
        if(!object.getClass().equals(org.json.alipay.a_2.class))return null;
        
        Type type=t;
        // For List<String> the loop ends after one step, at List.class.
        while(!(type instanceof Class<?>)){
            if(type instanceof ParameterizedType){
                type=((ParameterizedType) type).getRawType();
            }else{
                throw new IllegalArgumentException("TODO");
            }
        }
        final Class<?> collectionClass=(Class<?>)type;
        final org.json.alipay.a_2 json=(org.json.alipay.a_2)object;
        final Collection<Object> collection;

        // Branch order matters because the first implementation the declared type can hold is
        // used. A declared Collection gets an ArrayList, and a List skips the set branches and gets
        // an ArrayList.
        if(collectionClass==AbstractCollection.class||collectionClass==Collection.class){
            collection=new ArrayList<Object>();
        }else if(collectionClass.isAssignableFrom(HashSet.class)){
            collection=new HashSet<Object>();
        }else if(collectionClass.isAssignableFrom(LinkedHashSet.class)){
            collection=new LinkedHashSet<Object>();
        }else if(collectionClass.isAssignableFrom(TreeSet.class)){
            collection=new TreeSet<Object>();
        }else if(collectionClass.isAssignableFrom(ArrayList.class)){
            collection=new ArrayList<Object>();
        }else if(collectionClass.isAssignableFrom(EnumSet.class)){
            // The EnumSet element class comes from the first type argument, and falls back to
            // Object.class for a raw type.
            Type genericType=(t instanceof ParameterizedType)?((ParameterizedType) t).getActualTypeArguments()[0]:Object.class;
            collection=(Collection<Object>) EnumSet.noneOf((Class)genericType);
        }else{
            // Any other declared class must be concrete, with an accessible no-argument
            // constructor, or construction ends in IllegalArgumentException.
            try{
                final Class<?> realCollectionClass=collectionClass;
                collection=(Collection<Object>) realCollectionClass.newInstance();
            }catch(Exception e){
                throw new IllegalArgumentException("create instane error, class " + collectionClass.getName());
            }
        }

        // Elements are read only once a type argument is known, and a raw declared type is
        // rejected at this point.
        if(!(t instanceof ParameterizedType))throw new IllegalArgumentException("Does not support the implement for generics.");
        final Type genericType=((ParameterizedType) t).getActualTypeArguments()[0];
        for(int i=0;i<json.a();i++){
            collection.add(JsonDeserializer.deserializeValue(json.a(i), genericType));
        }
        return collection;
    }

    @Override
    public Object serialize(Object v) {
        final Iterable<Object> collection=(Iterable<Object>) v;
        final ArrayList<Object> rawlist=new ArrayList<Object>();
        for(Object o:collection){
            rawlist.add(JsonSerializer.normalize(o));
        }
        return rawlist;
    }

    @Override
    public boolean supports(Class<?> clazz) {
        return Collection.class.isAssignableFrom(clazz);
    }
}
