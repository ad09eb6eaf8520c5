/*
 * Servlet context listener that drives startup and shutdown. On startup it fills its own injected
 * fields, scans configuration, runs module initialization with the ServletContext, starts plugins
 * and registers FilterDispatcher. In dev mode it also polls the classes directory that holds the
 * Config implementation. On shutdown it stops that monitor if one was started, then stops the
 * plugins and closes the data source. The steps use the four injected fields without null checks,
 * so injection must run first.
 */
package net.drasazo.boot;

import java.io.File;
import java.util.EnumSet;

import javax.servlet.DispatcherType;
import javax.servlet.FilterRegistration;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.annotation.WebListener;

import net.drasazo.annotation.Inject;
import net.drasazo.configs.Config;
import net.drasazo.configs.DbConfig;
import net.drasazo.configs.scan.ConfigScanner;
import net.drasazo.dispatcher.FilterDispatcher;
import net.drasazo.inits.InitLoadProcessor;
import net.drasazo.ioc.ApplicationContext;
import net.drasazo.monitor.DefaultFileAlteratinListener;
import net.drasazo.plugins.PluginManager;

import org.apache.commons.io.monitor.FileAlterationMonitor;
import org.apache.commons.io.monitor.FileAlterationObserver;

/**
 * <br/>
 * 启动器
 * <br/>
 */
@WebListener
public class AppStarter implements ServletContextListener{

    @Inject
    private ConfigScanner configScanner;
    @Inject
    private DbConfig dbConfig;
    @Inject
    private PluginManager pluginManager;
    @Inject
    private InitLoadProcessor initLoadProcessor;

    /**
     * 开发模式下监听应用classes目录的变更
     */
    private FileAlterationMonitor monitor;

    /**
     * 系统启动时执行
     */
    public void contextInitialized(ServletContextEvent event) {

        // Must come first: the four injected fields are used right after with no null checks.
        ApplicationContext.inject(this);

        //扫描配置文件
        configScanner.scan();

        // Both module initialization and filter registration use this context, and registration
        // happens only after plugins have started.
        ServletContext servletContext = event.getServletContext();

        //执行各模块初始化
        initLoadProcessor.execute(servletContext);

        //加载启动插件
        pluginManager.startPlugins();

        //注册框架主监听类 FilterDispatcher
        registFilter(servletContext);

        //开发模式：监听classes目录，重新加载变更或新增的类
        if (Config.getConfig().configDevMode()) {
            // Dev mode is read through Config.getConfig, which looks Config up in
            // ApplicationContext after scanning has run.
            startMonitor();
        }

        System.out.println("The server has started successfully");
    }

    /**
     * 注册FilterDispatcher过滤器，映射规则取自Config
     */
    private void registFilter(ServletContext sc){
        Config config = ApplicationContext.get(Config.class);
        Class filter = FilterDispatcher.class;
        // The filter is named by its simple name and given by canonical class name, so the
        // container creates the instance itself.
        FilterRegistration.Dynamic dynamic = sc.addFilter(filter.getSimpleName(), filter.getCanonicalName());
        // Matching REQUEST, INCLUDE, FORWARD and ERROR means forwarded, included and error
        // dispatches also pass through the filter; true places this mapping after any declared in
        // the deployment descriptor.
        dynamic.addMappingForUrlPatterns(
                EnumSet.of(DispatcherType.REQUEST,DispatcherType.INCLUDE,DispatcherType.FORWARD,DispatcherType.ERROR),
                true,
                new String[]{config.configFilterMapping()}
        );
    }

    /**
     * 监听用户Config类所在的classes目录
     */
    private void startMonitor() {
        // The code-source path is URL-encoded and only %20 is turned back into a space, e.g.
        // "/opt/my%20app/classes/" becomes "/opt/my app/classes/".
        File classes = new File(Config.getConfig().getClass().getProtectionDomain().getCodeSource().getLocation().getPath().replaceAll("%20", " "));
        FileAlterationObserver observer = new FileAlterationObserver(classes);
        observer.addListener(new DefaultFileAlteratinListener());
        // The observer checks for changes every 1000 milliseconds.
        monitor = new FileAlterationMonitor(1000, observer);
        try {
            // A start failure is rethrown unchecked and aborts contextInitialized.
            monitor.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 系统退出前执行
     */
    public void contextDestroyed(ServletContextEvent event) {
        // monitor stays null unless dev mode started it.
        if (monitor != null) {
            try {
                monitor.stop();
            } catch (Exception e) {
                // A stop failure is only printed, so plugin shutdown and data source closing still
                // happen.
                e.printStackTrace();
            }
        }
        pluginManager.stopPlugins();
        dbConfig.closeDataSourse();
    }

}
