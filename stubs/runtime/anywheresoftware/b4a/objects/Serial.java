// Stand-in for the B4A runtime's Serial library (no registry serves it): a Bluetooth serial-port link
// and the adapter's administration, over android.bluetooth.
package anywheresoftware.b4a.objects;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class Serial {
	static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	String eventName;
	BluetoothSocket socket;

	public void Initialize(String eventName) {
		this.eventName = eventName.toLowerCase(BA.cul);
	}

	/** The bonded devices, name to MAC. */
	public Map GetPairedDevices() {
		Map pairs = new Map();
		pairs.Initialize();
		for (BluetoothDevice d : BluetoothAdapter.getDefaultAdapter().getBondedDevices())
			pairs.Put(d.getName(), d.getAddress());
		return pairs;
	}

	/** Connects on a thread of its own, then raises <event>_connected(success) on the main thread. */
	public void Connect(final BA ba, final String mac) {
		new Thread(new Runnable() {
			public void run() {
				boolean success = false;
				try {
					BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
					adapter.cancelDiscovery();
					BluetoothSocket s = adapter.getRemoteDevice(mac).createRfcommSocketToServiceRecord(SERIAL_PORT);
					s.connect();
					socket = s;
					success = true;
				} catch (IOException e) {
					ba.setLastException(e);
				}
				final boolean connected = success;
				BA.handler.post(new Runnable() {
					public void run() {
						ba.raiseEvent(Serial.this, eventName + "_connected", connected);
					}
				});
			}
		}, "Serial connect").start();
	}

	public InputStream getInputStream() throws IOException {
		return socket.getInputStream();
	}

	public OutputStream getOutputStream() throws IOException {
		return socket.getOutputStream();
	}

	public void Disconnect() throws IOException {
		if (socket != null)
			socket.close();
		socket = null;
	}

	/** Raises <event>_statechanged(new, old), _discoverystarted, _devicefound(name, mac), _discoveryfinished. */
	public static class BluetoothAdmin {
		public final int STATE_ON = BluetoothAdapter.STATE_ON;

		public void Initialize(final BA ba, String eventName) {
			final String event = eventName.toLowerCase(BA.cul);
			IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
			filter.addAction(BluetoothDevice.ACTION_FOUND);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			BA.applicationContext.registerReceiver(new BroadcastReceiver() {
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
						ba.raiseEvent(BluetoothAdmin.this, event + "_statechanged",
								intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0),
								intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, 0));
					} else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {
						ba.raiseEvent(BluetoothAdmin.this, event + "_discoverystarted");
					} else if (action.equals(BluetoothDevice.ACTION_FOUND)) {
						BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
						String name = intent.getStringExtra(BluetoothDevice.EXTRA_NAME);
						ba.raiseEvent(BluetoothAdmin.this, event + "_devicefound", name == null ? device.getName() : name,
								device.getAddress());
					} else {
						ba.raiseEvent(BluetoothAdmin.this, event + "_discoveryfinished");
					}
				}
			}, filter);
		}

		public boolean IsEnabled() {
			return BluetoothAdapter.getDefaultAdapter().isEnabled();
		}

		public boolean Enable() {
			return BluetoothAdapter.getDefaultAdapter().enable();
		}

		public boolean StartDiscovery() {
			return BluetoothAdapter.getDefaultAdapter().startDiscovery();
		}
	}
}
