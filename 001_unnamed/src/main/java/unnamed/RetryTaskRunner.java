package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RetryTaskRunner {
	DeviceTask2	task;
	DeviceManager manager;
	public String message;
	private List jobs;
	private boolean applyDefaults;
	private OpBatcher opBatcher;

	public RetryTaskRunner(DeviceManager manager, DeviceTask2 task) {
		this.jobs = new ArrayList();
		this.task = task;
		this.manager = manager;
		this.applyDefaults = manager.getSettings().isReuseCredentials();
	}

	public final void addTask(TaskItem connection, Runnable callback, int count, String message) {
		ConnectJob e = new ConnectJob((byte)0x0);
		e.connection = connection;
		e.callback = callback;
		e.count = 0x2;
		e.message = message;
		this.jobs.add(e);
	}

	public final int count() {
		return this.jobs.size();
	}

	private boolean runRound() {
		while(true) {
			this.opBatcher = new OpBatcher(this.task);
			boolean done = false;
			CredentialsSource rcl;
			rcl = new CredentialsSource(this.task.id, this.task.getParallelism());
			List jobs = new ArrayList();
			Iterator itr = this.jobs.iterator();

			while(itr.hasNext()) {
				ConnectJob job = (ConnectJob)itr.next();
				TaskItem ct = job.connection;

				if(job.state == 0x3) {
					continue;
				}
				if(ct.node.hasGatewayInfo() || ct.isSucceeded() || ct.isDone()) {
					continue;
				}

				DeviceEntry d = this.manager.getDeviceState(ct.deviceId);
				if(!d.hasAnyCredentials()) {
					rcl.entries.add(d);
					jobs.add(ct);
				} else {
					if(job.state == 0x1) {
						rcl.children.add(d);
						jobs.add(ct);
						job.state = 0x0;
					} else {
						this.opBatcher.addOperation(job.connection.node, new SshConnectTask(this, job));
						done = true;
					}
				}
			}

			if(rcl.entries.size() == 0 && rcl.children.size() == 0) {
				if(this.message != null) {
					this.task.sendMessage(2, this.message);
				}
				return done;
			}

			User owner;
			if((owner = this.manager.findUser(this.task.getStartedByUser())) != null) {
				while(owner.sessionCount == 0) {
					try {
						Thread.sleep(0x3e8l);
					} catch(InterruptedException ex) {
					}
				}
			}

			if(this.applyDefaults) {
				boolean retriesEnabled = this.manager.getSettings().isRetryEnabled();
				int retryLevel = this.manager.getSettings().maxRetries;

				Iterator entries = rcl.children.iterator();
				while(entries.hasNext()) {
					DeviceEntry d = (DeviceEntry)entries.next();
					d.setUsername(this.manager.getSettings().adminUser);
					d.setPassword(this.manager.getSettings().adminPassword);
					d.authFailed = false;
					this.manager.addDevice(d);
					if(retriesEnabled && d.device != null) {
						d.device.setPort(retryLevel);
					}
				}

				this.applyDefaults = false;
			} else {
				if(!this.task.requestCredentials(jobs, rcl, "Continue", "Cancel", "Task canceled by User")) {
					return false;
				}
			}

			if(this.message != null) {
				this.task.sendMessage(2, this.message);
			}
		}
	}

	public final void run() {
		while(this.runRound()) {
			this.opBatcher.executeAll();
		}
	}

}
