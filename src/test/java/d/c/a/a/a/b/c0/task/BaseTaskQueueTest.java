/*
 * Drives an anonymous BaseTaskQueue through start, addTask and handleMessage with a recording host
 * and listener, then checks the exact order of what happened. Sends to the current device, task
 * finishes, status changes and errors all go into one list, so their relative order is part of
 * each assertion. createPredefinedMap supplies the chain as a map from one task class to the task
 * class that follows it; an empty map means there is no chain.
 */
package d.c.a.a.a.b.c0.task;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Message;

import app.bluetooth.device.Device;
import app.bluetooth.device.TransportType;
import app.device.task.GetDeviceConfigTask;
import app.device.task.GetDeviceStateTask;
import app.protocol.Command;
import app.protocol.model.ControlResponse;
import app.protocol.model.PasswordResponse;
import app.protocol.model.PayloadResponse;
import app.protocol.model.RequestResponse;
import app.util.AppLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The init queue runs BleDevice's chain (config read, then state read) before any added task; the
 * connected queue has no chain and runs added tasks one at a time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseTaskQueueTest {

    /**
     * Shared by the host and the listener so that sends, finishes and status names interleave in
     * the true call order.
     */
    private final List<String> events = new ArrayList<>();

    private final Device.DeviceListener host = new Device.DeviceListener() {
        @Override
        public void sendToConnector(Command command, TransportType type) {
        }

        @Override
        public int getConnectorStatus(TransportType information) {
            // Returns one fixed status for every transport.
            return 2800004;
        }

        @Override
        public void sendToCurrent(Command command) {
            // Only commands sent to the current device are recorded, by their class name.
            events.add("send " + command.getClass().getSimpleName());
        }
    };

    @Before
    public void setUp() {
        AppLog.init("test", "1", true);
    }

    @Test
    public void runsPredefinedChainBeforeAddedTasks() {
        TaskQueue queue = newQueue(true);
        queue.addTask(new SetConfigTask(new PayloadResponse()));
        queue.start();
        // One task is added before start and one after, yet the expected list ends with a single
        // send: the added tasks wait behind the chain, and the first of them never gets a reply.
        queue.addTask(new SetConfigTask(new PayloadResponse()));

        RequestResponse config = new RequestResponse();
        config.setStatus(RequestResponse.RequestStatus.SUCCESS);
        // A SUCCESS config reply finishes GetDeviceConfigTask, and the chain moves on to the state
        // task, which sends DeviceListRequest.
        reply(queue, config);
        ControlResponse state = new ControlResponse();
        state.setStatus(ControlResponse.ControlStatus.SUCCESS);
        // The state reply ends the chain, so DONE is reported before the first added task sends.
        reply(queue, state);

        assertEquals(Arrays.asList(
                "send ConfigRequest",
                "finished GetDeviceConfigTask defined=true",
                "send DeviceListRequest",
                "finished GetDeviceStateTask defined=true",
                "DONE",
                "send PayloadResponse"), events);
    }

    @Test
    public void withoutChainReportsDoneAtStartAndRunsAddedTasksOneAtATime() {
        TaskQueue queue = newQueue(false);
        queue.start();
        queue.addTask(new SetConfigTask(new PayloadResponse()));
        // Two tasks are added but only one send is expected, since a task waits for its reply
        // before the next one runs.
        queue.addTask(new SetConfigTask(new PayloadResponse()));
        assertEquals(Arrays.asList("DONE", "send PayloadResponse"), events);

        PasswordResponse written = new PasswordResponse();
        written.setStatus(PasswordResponse.PasswordStatus.SUCCESS);
        // The reply finishes the first SetConfigTask with defined=false, because it is not from
        // the chain, and the second task then sends.
        reply(queue, written);
        assertEquals(Arrays.asList("DONE", "send PayloadResponse",
                "finished SetConfigTask defined=false", "send PayloadResponse"), events);
    }

    private void reply(TaskQueue queue, Object result) {
        // The message has no target handler; handleMessage is called directly, so the whole reply
        // is handled before this returns.
        queue.handleMessage(Message.obtain(null, 4800008, result));
    }

    private TaskQueue newQueue(final boolean withChain) {
        BaseTaskQueue queue = new BaseTaskQueue(host) {
            @Override
            protected String getTag() {
                return "queue";
            }

            @Override
            protected Map<Class, Class> createPredefinedMap() {
                // BleDevice's init chain.
                Map<Class, Class> chain = new LinkedHashMap<>();
                // Without the chain the map stays empty, and the queue reports DONE as soon as it
                // starts.
                if (withChain) {
                    chain.put(GetDeviceConfigTask.class, GetDeviceStateTask.class);
                }
                return chain;
            }

            @Override
            public void onError(int code) {
                // Errors are recorded as well, so any unexpected error breaks the list equality.
                events.add("error " + code);
            }
        };
        queue.setListener(new TaskQueue.QueueListener() {
            @Override
            public void onResult(TaskQueue taskQueue, Object data, boolean defined) {
            }

            @Override
            public void onTaskFinished(TaskQueue taskQueue, Task task, boolean defined) {
                events.add("finished " + task.getClass().getSimpleName() + " defined=" + defined);
            }

            @Override
            public void onTaskUpdate(TaskQueue taskQueue, Task task, int index, boolean defined) {
            }

            @Override
            public void onStateChanged(Status status) {
                // Records status names such as DONE.
                events.add(status.name());
            }
        });
        return queue;
    }
}
