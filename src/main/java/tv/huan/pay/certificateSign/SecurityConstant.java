/*
 * Holds key material and key-name strings as public static fields, which any class can read and,
 * since none is final, reassign.
 */
package tv.huan.pay.certificateSign;

public class SecurityConstant{
	//normal publickey,privatekey string
	public static String PUBLICKEY_STRING = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDrA861rflvarQgpqZeK0oP4nT0nRlOHuxb6ei10C6og6URT1HeCansgjgdoo-ocbFJTrqlqCohU0iG8nKLastjEvyLej1P80rUI67LLnYZCxH82jjTjE8_enYk__QExPMfQuZFzrrPeKTMEcSYLqFzq6gfFGp1ZpcyPRnoP51JiQIDAQAB";
	public static String PRIVATEKEY_STRING = "YOUR_PRIVATE_KEY";
    
	/**
	 * These hold fixed name strings rather than key material, and are separate from the key values
	 * above.
	 */
	public static String SECURITY_PUBLICKEY = "security_publickey";
	public static String SECURITY_PRIVATEKEY = "security_privatekey";
}
