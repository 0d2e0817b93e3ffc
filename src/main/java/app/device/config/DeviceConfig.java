/*
 * Turns a PayloadMap into thirty-eight nullable Integer fields, one for each integer key from 100
 * to 104 and from 200 to 232. The public constructor first hands the payload to PayloadResponse.
 * It then walks the key set and sends each recognised key to the matching setter, and the getters
 * expose the stored values. Any field whose key was absent stays null, and so does every field
 * after the package-private no-argument constructor, so callers must check for null before
 * unboxing. The public setters can overwrite any field at any time, and no range checks are made.
 */
package app.device.config;

import app.protocol.model.PayloadMap;
import app.protocol.model.PayloadResponse;

public class DeviceConfig extends PayloadResponse {
   
    /**
     * Fields for keys 217 to 232; each is filled by the case with the same number in the payload
     * constructor.
     */
    private Integer value217;
    private Integer value218;
    private Integer value219;
    private Integer value220;
    private Integer value221;
    private Integer value222;
    private Integer value223;
    private Integer value224;
    private Integer value225;
    private Integer value226;
    private Integer value227;
    private Integer value228;
    private Integer value229;
    private Integer value230;
    private Integer value231;
    private Integer value232;
    
    /**
     * Fields for keys 100 to 104, the only keys below 200 that the constructor recognises.
     */
    private Integer value100;
    private Integer value101;
    private Integer value102;
    private Integer value103;
    private Integer value104;
    
    /**
     * Fields for keys 200 to 216; with the groups above, every key from 200 to 232 has exactly one
     * field.
     */
    private Integer value200;
    private Integer value201;
    private Integer value202;
    private Integer value203;
    private Integer value204;
    private Integer value205;
    private Integer value206;
    private Integer value207;
    private Integer value208;
    private Integer value209;
    private Integer value210;
    private Integer value211;
    private Integer value212;
    private Integer value213;
    private Integer value214;
    private Integer value215;
    private Integer value216;
    
    /**
     * Package-private and empty: it leaves every field null and implicitly calls the no-argument
     * PayloadResponse constructor, so only classes in this package can build an unfilled instance.
     */
    DeviceConfig() {
    }
    
    /**
     * Example: a payload holding 101 -> 5 and 300 -> 7 sets value101 to 5, skips key 300 because
     * no case matches it, and leaves the other 37 fields null.
     */
    public DeviceConfig(PayloadMap payload) {
        // Java requires super to run first, so PayloadResponse receives the payload before any
        // field here is set.
        super(payload);
        // Copies every known key of the payload into its field; unknown keys are ignored
        for (Integer id : payload.keySet()) {
            // The key is unboxed to int for the lookup, and the switch below also unboxes it, so a
            // null key in the key set would throw NullPointerException.
            Object value = payload.get((int) id);
            // Each key appears once in the key set and each case writes a different field, so
            // iteration order does not change the result; a key with no case falls through the
            // switch and is skipped.
            switch (id) {
                // Integers
                case 100: setValue100((Integer) value); break;
                case 101: setValue101((Integer) value); break;
                case 102: setValue102((Integer) value); break;
                case 103: setValue103((Integer) value); break;
                case 104: setValue104((Integer) value); break;
                
                // Keys 200 to 232 map one to one onto value200 to value232, with no gaps.
                case 200: setValue200((Integer) value); break;
                case 201: setValue201((Integer) value); break;
                case 202: setValue202((Integer) value); break;
                case 203: setValue203((Integer) value); break;
                case 204: setValue204((Integer) value); break;
                case 205: setValue205((Integer) value); break;
                case 206: setValue206((Integer) value); break;
                case 207: setValue207((Integer) value); break;
                case 208: setValue208((Integer) value); break;
                case 209: setValue209((Integer) value); break;
                
                case 210: setValue210((Integer) value); break;
                case 211: setValue211((Integer) value); break;
                case 212: setValue212((Integer) value); break;
                case 213: setValue213((Integer) value); break;
                case 214: setValue214((Integer) value); break;
                case 215: setValue215((Integer) value); break;
                case 216: setValue216((Integer) value); break;
                
                case 217: setValue217((Integer) value); break;
                case 218: setValue218((Integer) value); break;
                case 219: setValue219((Integer) value); break;
                
                case 220: setValue220((Integer) value); break;
                case 221: setValue221((Integer) value); break;
                case 222: setValue222((Integer) value); break;
                case 223: setValue223((Integer) value); break;
                case 224: setValue224((Integer) value); break;
                case 225: setValue225((Integer) value); break;
                case 226: setValue226((Integer) value); break;
                case 227: setValue227((Integer) value); break;
                case 228: setValue228((Integer) value); break;
                case 229: setValue229((Integer) value); break;
                case 230: setValue230((Integer) value); break;
                case 231: setValue231((Integer) value); break;
                // Key 232 is the highest key read; any key above it, or between 105 and 199, is
                // ignored.
                case 232: setValue232((Integer) value); break;
                
                
            }
        }
    }

    /**
     * Each getter returns the stored Integer as is, which is null when its key was missing from
     * the payload or set to null; unboxing it without a check throws NullPointerException.
     */
    public Integer getValue222() {
        return value222;
    }

    /**
     * Each setter replaces the field without validation, so it can overwrite a value read from the
     * payload or clear it with null.
     */
    public void setValue220(Integer value220) {
        this.value220 = value220;
    }
    
    public Integer getValue226() {
        return value226;
    }

    public void setValue209(Integer value209) {
        this.value209 = value209;
    }
    
    public Integer getValue225() {
        return value225;
    }

    public void setValue214(Integer value214) {
        this.value214 = value214;
    }
    
    public Integer getValue221() {
        return value221;
    }

    public void setValue229(Integer value229) {
        this.value229 = value229;
    }

    
    public Integer getValue230() {
        return value230;
    }

    public void setValue208(Integer value208) {
        this.value208 = value208;
    }
    
    public Integer getValue213() {
        return value213;
    }

    public void setValue222(Integer value222) {
        this.value222 = value222;
    }
    
    public Integer getValue205() {
        return value205;
    }

    public void setValue201(Integer value201) {
        this.value201 = value201;
    }
    
    public Integer getValue227() {
        return value227;
    }

    public void setValue223(Integer value223) {
        this.value223 = value223;
    }
    
    public Integer getValue202() {
        return value202;
    }

    public void setValue211(Integer value211) {
        this.value211 = value211;
    }
    
    public Integer getValue228() {
        return value228;
    }

    public void setValue228(Integer value228) {
        this.value228 = value228;
    }

    public Integer getValue206() {
        return value206;
    }

    public void setValue206(Integer value206) {
        this.value206 = value206;
    }

    public Integer getValue207() {
        return value207;
    }

    public void setValue207(Integer value207) {
        this.value207 = value207;
    }
    
    public Integer getValue219() {
        return value219;
    }

    public void setValue219(Integer value219) {
        this.value219 = value219;
    }

    public Integer getValue218() {
        return value218;
    }

    public void setValue218(Integer value218) {
        this.value218 = value218;
    }

    public Integer getValue220() {
        return value220;
    }
    
    public Integer getValue209() {
        return value209;
    }
    
    
    public Integer getValue214() {
        return value214;
    }
    
    
    public Integer getValue229() {
        return value229;
    }
    
    
    public Integer getValue208() {
        return value208;
    }
    

    
    public void setValue227(Integer value227) {
        this.value227 = value227;
    }

    public void setValue210(Integer value210) {
        this.value210 = value210;
    }
    
    public void setValue203(Integer value203) {
        this.value203 = value203;
    }
    
    public void setValue224(Integer value224) {
        this.value224 = value224;
    }
    
    public void setValue225(Integer value225) {
        this.value225 = value225;
    }

    public void setValue226(Integer value226) {
        this.value226 = value226;
    }
    
    public void setValue231(Integer value231) {
        this.value231 = value231;
    }
    
    public void setValue221(Integer value221) {
        this.value221 = value221;
    }
    
    public void setValue230(Integer value230) {
        this.value230 = value230;
    }
    
    public void setValue232(Integer value232) {
        this.value232 = value232;
    }
    
    public void setValue212(Integer value212) {
        this.value212 = value212;
    }
    
    public void setValue213(Integer value213) {
        this.value213 = value213;
    }
    
    public void setValue216(Integer value216) {
        this.value216 = value216;
    }
    
    public void setValue215(Integer value215) {
        this.value215 = value215;
    }
    
    public void setValue217(Integer value217) {
        this.value217 = value217;
    }

    public void setValue204(Integer value204) {
        this.value204 = value204;
    }
    
    public void setValue202(Integer value202) {
        this.value202 = value202;
    }
    
    public void setValue200(Integer value200) {
        this.value200 = value200;
    }
    
    /**
     * The constructor reaches this setter for key 100; it is also the only way to fill value100
     * after the package-private constructor.
     */
    public void setValue100(Integer value100) {
        this.value100 = value100;
    }
    
    
    public void setValue101(Integer value101) {
        this.value101 = value101;
    }
    
    
    public void setValue102(Integer value102) {
        this.value102 = value102;
    }
    
    
    public void setValue103(Integer value103) {
        this.value103 = value103;
    }
    
    
    public void setValue104(Integer value104) {
        this.value104 = value104;
    }
    
    
    /**
     * setValue205 is called from case 205 in the constructor, so renaming or removing any setter
     * breaks that switch.
     */
    public void setValue205(Integer value205) {
        this.value205 = value205;
    }
    
    
    public Integer getValue217() {
        return value217;
    }
    
    
    public Integer getValue203() {
        return value203;
    }
    
    
    public Integer getValue210() {
        return value210;
    }
    
    
    public Integer getValue212() {
        return value212;
    }
    
    
    public Integer getValue231() {
        return value231;
    }
    
    
    public Integer getValue224() {
        return value224;
    }
    
    
    public Integer getValue232() {
        return value232;
    }
    
    
    public Integer getValue104() {
        return value104;
    }
    
    
    public Integer getValue103() {
        return value103;
    }
    
    
    public Integer getValue200() {
        return value200;
    }
    
    
    public Integer getValue101() {
        return value101;
    }
    
    public Integer getValue100() {
        return value100;
    }
    
    
    public Integer getValue102() {
        return value102;
    }

    public Integer getValue204() {
        return value204;
    }
    
    
    public Integer getValue216() {
        return value216;
    }
    
    
    public Integer getValue215() {
        return value215;
    }

    public Integer getValue201() {
        return value201;
    }
    
    public Integer getValue223() {
        return value223;
    }
    
    
    /**
     * Integer is immutable, so handing out the stored object lets no caller change the field; only
     * setValue211 can.
     */
    public Integer getValue211() {
        return value211;
    }

}
