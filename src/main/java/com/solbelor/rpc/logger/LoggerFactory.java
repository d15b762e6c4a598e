package com.solbelor.rpc.logger;

import java.util.logging.Logger;

public class LoggerFactory
{
    public static final RpcLogger logger = new RpcLogger();

    public static class RpcLogger
    {
        public void info(Class<?> clazz, Object[] messages)
        {
            Logger log = Logger.getLogger(clazz.getName());
            for (Object message : messages)
            {
                log.info(String.valueOf(message));
            }
        }
    }
}
