/*
 * Turns Java objects into JSON text by first reducing them with normalize to simple values, lists
 * and maps, then wrapping the result. normalize offers the object to each registered adapter in
 * order, and the adapters call it again for nested values. toJson then picks the output form from
 * the class of the normalized result.
 */
package app.json;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import app.util.CollectionUtils;

public final class JsonSerializer{
    /**
     * Unlike the deserializer registry, this one has no SetAdapter, so sets reach
     * CollectionAdapter.
     */
    public final static ArrayList<TypeAdapter> adapters=new ArrayList<TypeAdapter>();

    static{
        adapters.add(new ArrayAdapter(1));
        adapters.add(new EnumAdapter());
        adapters.add(new DateAdapter());
        adapters.add(new MapAdapter());
        adapters.add(new CollectionAdapter());
        adapters.add(new ArrayAdapter(0));
        adapters.add(new ObjectAdapter());
    }




	public static String toJson(Object object) {
		if ( object == null ) {
		    return null;
		}

		final Object normalizedObject = (Object)normalize(object);

		if ( CollectionUtils.isSimpleType(normalizedObject.getClass()) ) {
		    // Simple values go to b_2.c as their toString form.
		    return org.json.alipay.b_2.c(normalizedObject.toString());
		} else if ( Collection.class.isAssignableFrom(normalizedObject.getClass()) ){
		    final List<?> list = (List<?>)normalizedObject;
		    return (new org.json.alipay.a_2(list)).toString();
		} else if( Map.class.isAssignableFrom(normalizedObject.getClass()) ){
		    final Map<?,?> map = (Map<?,?>)normalizedObject;
		    return (new org.json.alipay.b_2(map)).toString();
		}

		throw new IllegalArgumentException("Unsupported Class : " + normalizedObject.getClass());
	}

    public static Object normalize(Object object) {
		if ( object == null ) {
		    return null;
		}

		for ( TypeAdapter adapter : adapters ) {
		    if (adapter.supports(object.getClass())) {
			    final Object v = adapter.serialize(object);

			    if (v != null) {
		            return v;
		        }
		    }
		}

		throw new IllegalArgumentException("Unsupported Class : " + object.getClass());
	}

}
