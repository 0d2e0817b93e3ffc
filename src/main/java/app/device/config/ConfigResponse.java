/*
 * Holds one response's 40 optional integer parameters as plain fields, each with one getter and
 * one setter and no other logic. A new instance has every field null, and a field keeps its last
 * stored value until its setter is called again. ConfigBundle(ConfigResponse) passes every
 * getter's value, null included, to putIfNotNull under the matching number. BleDevice.toPayloadMap
 * tests for this type before DeviceConfig, DeviceState and SettingValues.
 */
package app.device.config;

import app.protocol.model.RequestResponse;

/**
 * Response payload with the same 40 optional parameters as SettingValues, numbered 100 to 106 and
 * 200 to 232. ConfigBundle(ConfigResponse) reads every getter here.
 */
public class ConfigResponse extends RequestResponse {
    /**
     * The fields are Integer rather than int, so a parameter that was never set reads as null
     * instead of 0.
     */
    private Integer param100;
    private Integer param101;
    private Integer param102;
    private Integer param103;
    private Integer param104;
    private Integer param105;
    private Integer param106;
    /**
     * The second group starts at 200; no field exists for 107 to 199.
     */
    private Integer param200;
    private Integer param201;
    private Integer param202;
    private Integer param203;
    private Integer param204;
    private Integer param205;
    private Integer param206;
    private Integer param207;
    private Integer param208;
    private Integer param209;
    private Integer param210;
    private Integer param211;
    private Integer param212;
    private Integer param213;
    private Integer param214;
    private Integer param215;
    private Integer param216;
    private Integer param217;
    private Integer param218;
    private Integer param219;
    private Integer param220;
    private Integer param221;
    private Integer param222;
    private Integer param223;
    private Integer param224;
    private Integer param225;
    private Integer param226;
    private Integer param227;
    private Integer param228;
    private Integer param229;
    private Integer param230;
    private Integer param231;
    private Integer param232;

    /**
     * Assigns nothing, so all 40 fields start null.
     */
    public ConfigResponse() {
    }

    /**
     * Getters and setters are interleaved in no particular order. Each field has exactly one of
     * each. A field added here also needs a line in ConfigBundle(ConfigResponse), or its value is
     * not carried into the bundle.
     */
    public Integer getParam224() {
        return this.param224;
    }

    /**
     * Stores the argument exactly as given, with no range check. Passing null clears the value,
     * and ConfigBundle then receives null for key 202.
     */
    public void setParam202(Integer param202) {
        this.param202 = param202;
    }

    public Integer getParam211() {
        return this.param211;
    }

    public void setParam228(Integer param228) {
        this.param228 = param228;
    }

    public Integer getParam216() {
        return this.param216;
    }

    public void setParam206(Integer param206) {
        this.param206 = param206;
    }

    public Integer getParam215() {
        return this.param215;
    }

    public void setParam207(Integer param207) {
        this.param207 = param207;
    }

    public Integer getParam222() {
        return this.param222;
    }

    public void setParam219(Integer param219) {
        this.param219 = param219;
    }

    public Integer getParam226() {
        return this.param226;
    }

    public void setParam218(Integer param218) {
        this.param218 = param218;
    }

    public Integer getParam225() {
        return this.param225;
    }

    public void setParam220(Integer param220) {
        this.param220 = param220;
    }

    public Integer getParam221() {
        return this.param221;
    }

    public void setParam209(Integer param209) {
        this.param209 = param209;
    }

    public Integer getParam230() {
        return this.param230;
    }

    public void setParam214(Integer param214) {
        this.param214 = param214;
    }

    public Integer getParam213() {
        return this.param213;
    }

    public void setParam229(Integer param229) {
        this.param229 = param229;
    }

    public Integer getParam205() {
        return this.param205;
    }

    public void setParam208(Integer param208) {
        this.param208 = param208;
    }

    public Integer getParam227() {
        return this.param227;
    }

    public void setParam201(Integer param201) {
        this.param201 = param201;
    }

    /**
     * Returns whatever setParam202 last stored, or null if it was never called.
     */
    public Integer getParam202() {
        return this.param202;
    }

    public Integer getParam228() {
        return this.param228;
    }

    public Integer getParam206() {
        return this.param206;
    }

    public Integer getParam207() {
        return this.param207;
    }

    public Integer getParam219() {
        return this.param219;
    }

    public Integer getParam231() {
        return this.param231;
    }

    public Integer getParam218() {
        return this.param218;
    }

    public Integer getParam220() {
        return this.param220;
    }

    public Integer getParam209() {
        return this.param209;
    }

    public Integer getParam214() {
        return this.param214;
    }

    public Integer getParam229() {
        return this.param229;
    }

    public Integer getParam208() {
        return this.param208;
    }

    public Integer getParam201() {
        return this.param201;
    }

    /**
     * The setters for 100 to 106 name their argument value instead of after the field; callers see
     * no difference.
     */
    public void setParam103(Integer value) {
        this.param103 = value;
    }

    public void setParam104(Integer value) {
        this.param104 = value;
    }

    public void setParam101(Integer value) {
        this.param101 = value;
    }

    public void setParam106(Integer value) {
        this.param106 = value;
    }

    /**
     * The lowest numbered parameter, which ConfigBundle reads first.
     */
    public void setParam100(Integer value) {
        this.param100 = value;
    }

    public void setParam105(Integer value) {
        this.param105 = value;
    }

    public void setParam102(Integer value) {
        this.param102 = value;
    }

    public void setParam231(Integer param231) {
        this.param231 = param231;
    }

    public void setParam232(Integer param232) {
        this.param232 = param232;
    }

    public void setParam223(Integer param223) {
        this.param223 = param223;
    }

    public void setParam212(Integer param212) {
        this.param212 = param212;
    }

    public void setParam204(Integer param204) {
        this.param204 = param204;
    }

    /**
     * ConfigBundle reads this for key 103. It returns the last value given to setParam103, or
     * null.
     */
    public Integer getParam103() {
        return this.param103;
    }

    public void setParam217(Integer param217) {
        this.param217 = param217;
    }

    public Integer getParam104() {
        return this.param104;
    }

    public void setParam203(Integer param203) {
        this.param203 = param203;
    }

    public Integer getParam101() {
        return this.param101;
    }

    public void setParam210(Integer param210) {
        this.param210 = param210;
    }

    public Integer getParam106() {
        return this.param106;
    }

    public void setParam200(Integer param200) {
        this.param200 = param200;
    }

    /**
     * Returns null until setParam100 is called.
     */
    public Integer getParam100() {
        return this.param100;
    }

    public void setParam224(Integer param224) {
        this.param224 = param224;
    }

    public Integer getParam105() {
        return this.param105;
    }

    public void setParam211(Integer param211) {
        this.param211 = param211;
    }

    public Integer getParam102() {
        return this.param102;
    }

    public void setParam216(Integer param216) {
        this.param216 = param216;
    }

    public void setParam215(Integer param215) {
        this.param215 = param215;
    }

    /**
     * The highest numbered parameter, which ConfigBundle reads last.
     */
    public Integer getParam232() {
        return this.param232;
    }

    public void setParam222(Integer param222) {
        this.param222 = param222;
    }

    public Integer getParam223() {
        return this.param223;
    }

    public void setParam226(Integer param226) {
        this.param226 = param226;
    }

    public Integer getParam212() {
        return this.param212;
    }

    public void setParam225(Integer param225) {
        this.param225 = param225;
    }

    /**
     * Like the other getters, it returns the stored Integer object itself, so two reads give the
     * same reference.
     */
    public Integer getParam204() {
        return this.param204;
    }

    public void setParam221(Integer param221) {
        this.param221 = param221;
    }

    public Integer getParam217() {
        return this.param217;
    }

    public void setParam230(Integer param230) {
        this.param230 = param230;
    }

    public Integer getParam203() {
        return this.param203;
    }

    public void setParam213(Integer param213) {
        this.param213 = param213;
    }

    public Integer getParam210() {
        return this.param210;
    }

    public void setParam205(Integer param205) {
        this.param205 = param205;
    }

    /**
     * The lowest number in the 200 group; ConfigBundle files it under 200.
     */
    public Integer getParam200() {
        return this.param200;
    }

    /**
     * Stores the argument with no check. A later call replaces the earlier value.
     */
    public void setParam227(Integer param227) {
        this.param227 = param227;
    }
}
