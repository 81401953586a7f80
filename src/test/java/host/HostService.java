// Stands in for what the Android system does when a service stops itself: Service.stopSelf
// ends the started state and destroys the service (onDestroy) unless a binding keeps it.
package host;

import android.app.Service;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowService;

@Implements(Service.class)
public class HostService extends ShadowService {
	@RealObject
	Service service;

	@Implementation
	protected void stopSelf() {
		// Robolectric's bookkeeping first; then HostContext ends the started state and may destroy
		// the service.
		super.stopSelf();
		// -1 skips the start id check.
		HostContext.stopSelf(service, -1);
	}

	@Implementation
	protected void stopSelf(int startId) {
		super.stopSelf(startId);
		HostContext.stopSelf(service, startId);
	}

	@Implementation
	protected boolean stopSelfResult(int startId) {
		// The answer is HostContext's; Robolectric's own result is discarded.
		super.stopSelfResult(startId);
		return HostContext.stopSelf(service, startId);
	}
}
