/*
 * Holds a resource's nickname, type, site name and account username, read from and written to JSON
 * under the same four keys, so serializing and then hydrating keeps every field.
 */
package edu.gardevia.tacc.mobile.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AllocationResource implements AbstractModel {

    private String nickname;
    private String resourceType;
    private String siteResourceName;
    private String username;

    /**
     * Fields start as empty strings, so an unhydrated resource serializes with four empty values
     * instead of dropping keys.
     */
    public AllocationResource() {
        super();
        nickname = "";
        resourceType = "";
        siteResourceName = "";
        username = "";
    }

    /**
     * Mutates and returns this instance; a key that is absent or not a string leaves that field
     * unchanged, e.g. a numeric nickname keeps the previous nickname.
     */
    @Override
    public AllocationResource hydrateFromJSON(JSONObject object) {

        try {

            if (object.has("nickname") && object.get("nickname") instanceof String) {
                nickname = (String) object.get("nickname");
            }
            if (object.has("site_resource_name") && object.get("site_resource_name") instanceof String) {
                siteResourceName = (String) object.get("site_resource_name");
            }
            if (object.has("username") && object.get("username") instanceof String) {
                username = (String) object.get("username");
            }
            if (object.has("resource_type") && object.get("resource_type") instanceof String) {
                this.resourceType = (String) object.get("resource_type");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Field values are written as they stand; a field set to null through a setter is dropped from
     * the output, since JSONObject.put removes a key given null.
     */
    @Override
    public JSONObject serializeToJSON() {

        JSONObject json = new JSONObject();

        try {
            json.put("nickname", this.nickname).put("site_resource_name", this.siteResourceName)
                    .put("username", this.username).put("resource_type", this.resourceType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public String getNickname() {
        return nickname;
    }

    public AllocationResource setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public String getSiteResourceName() {
        return siteResourceName;
    }

    public AllocationResource setSiteResourceName(String siteResourceName) {
        this.siteResourceName = siteResourceName;
        return this;
    }

    public String getUsername() {
        return username;
    }

    public AllocationResource setUsername(String username) {
        this.username = username;
        return this;
    }

    public String getResourceType() {
        return resourceType;
    }

    /**
     * Returns void, unlike the other setters, so it ends a setter chain.
     */
    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

}
