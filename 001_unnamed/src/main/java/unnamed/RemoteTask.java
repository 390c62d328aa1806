/*
 * One action run against a remote device, such as an SSH command or an SCP upload.
 */
package unnamed;

public interface RemoteTask {
	void execute();
}
