package app.util;

import java.util.concurrent.Callable;

public class CallbackTask implements f.a.a_2, Callable {
}
