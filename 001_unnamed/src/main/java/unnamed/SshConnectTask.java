package unnamed;

import java.util.ArrayList;
import java.util.List;

final class SshConnectTask implements Runnable {
	private ConnectJob job;
	private RetryTaskRunner runner;
	
	SshConnectTask(RetryTaskRunner runner, ConnectJob job) {
		this.runner = runner;
		this.job = job;
	}
	
	@Override
    public final void run() {
    	final TaskItem task = job.connection;
    	int status = 0;
    	String message = null;
    	final Device device = task.node;
    	
		List connected = new ArrayList<>();
		task.monitor = new DeviceSession(device, runner.manager);
		
		if (device.history != null) {		
			CredentialsSource result = new CredentialsSource();
			runner.task.connectDevice(task, connected, result);
			if (result.children.size() != 0) {
				message = "SSH Authentication failed";
				status = 0;
				runner.manager.failed(task.deviceId);
				job.state = 1; // authentication failed
			}
			
		} else {
			try {
    			task.monitor.connect();
    			
    			message = "Connected via SSH";
    			connected.add(task);
			
			} catch (SshAuthFailedException e) {
    			task.monitor.close();
    			
    			message = "SSH Authentication failed";
    			status = 0;
    			runner.manager.failed(task.deviceId);
    			job.state = 1; // authentication failed
				
			} catch (Throwable e) {
				task.monitor.close();
    			message = e.getMessage();
    			status = 3;
    			job.state = 2; // other error
			}
		}
    	
    	if (message != null) {
    		task.status = status;
    		task.message = message;
    		Command cmd = new Command(task.deviceId, runner.task.id, task);
    		cmd.forceWrite = true;
    		runner.manager.submit(cmd);
    	}
    	
		// run the job only when a connection was made
		if (connected.size() != 0) {
			try {
				task.issueCommand(job.callback, job.count, job.message, 0);
			} finally {
			  if (task.monitor != null) {
				  task.monitor.close();
			  }
			  job.state = 3; // finished
			}
		}
	}
}
