// Stands in for moe.banana.jsonapi2.JsonNameMapping of moshi-jsonapi 3.x (not served by any registry here):
// gives the attribute name under which a resource field is read and written.
package moe.banana.jsonapi2;

import java.lang.reflect.Field;

public interface JsonNameMapping {
    String getJsonName(Field field);
}
