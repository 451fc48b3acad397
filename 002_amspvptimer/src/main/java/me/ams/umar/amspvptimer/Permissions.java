/*
 * Holds the permission node that grants /pvpt and its completions.
 */
package me.ams.umar.amspvptimer;

public class Permissions {

	public static String admin = "amspvptimer.admin";
	
}
