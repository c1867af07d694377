/*
 * Calls Bluetooth bonding and PIN methods on a BluetoothDevice through reflection, looking each
 * one up by name on the given class and invoking it on the device; printAllInform only logs public
 * method and field names when the debug flag is set.
 */
package cc.tool;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BTBond 
{
	public static boolean createBond(Class btClass, BluetoothDevice btDevice) throws Exception
	{
		// getMethod finds public methods, inherited ones included; a missing name throws
		// NoSuchMethodException to the caller.
		Method createBondMethod = btClass.getMethod("createBond");
		Boolean returnValue = (Boolean) createBondMethod.invoke(btDevice);
		return returnValue.booleanValue();
	}

	public static boolean removeBond(Class btClass, BluetoothDevice btDevice) throws Exception
	{
		Method removeBondMethod = btClass.getMethod("removeBond");
		Boolean returnValue = (Boolean) removeBondMethod.invoke(btDevice);
		return returnValue.booleanValue();
	}

	public static boolean setPin(Class btClass, BluetoothDevice btDevice, String str) throws Exception
	{
		Boolean returnValue = false;
		try {
			// getDeclaredMethod searches only methods declared on btClass itself, here one taking
			// byte[]; the PIN string is encoded with the platform default charset.
			Method setPinMethod = btClass.getDeclaredMethod("setPin", new Class[]{byte[].class});
			returnValue = (Boolean) setPinMethod.invoke(btDevice, new Object[]{str.getBytes()});
			if (Variable.debugMode) Log.e("returnValue", "" + returnValue);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// Exceptions from lookup or invoke are printed and swallowed, so the initial false is
			// returned.
			e.printStackTrace();
		}
		return returnValue.booleanValue();
	}

	public static void printAllInform(Class btClass) {
		try {
			Method[] methods = btClass.getMethods();
			for (int i = 0; i < methods.length; i++)
			{
				if (Variable.debugMode) Log.e("method name", methods[i].getName() + ";and the i is:" + i);
			}

			Field[] fields = btClass.getFields();
			for (int j = 0; j < fields.length; j++) {
				if (Variable.debugMode) Log.e("Field name", fields[j].getName());
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
