// Stands in for moe.banana.jsonapi2.Resource of moshi-jsonapi 3.x (not served by any registry here):
// base class of JSON:API resources; the attributes are the fields of the subclass.
package moe.banana.jsonapi2;

public abstract class Resource {
    private String id;
    private String type;

    public Resource() {
        JsonApi jsonApi = getClass().getAnnotation(JsonApi.class);
        type = jsonApi == null ? null : jsonApi.type();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
