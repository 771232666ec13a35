/*
 * Runs the Netty TCP server that collectors connect to. One boss thread accepts connections, the
 * worker group does their reads and writes, and each new channel gets the same injected handler as
 * its only pipeline stage. run() holds its caller until the server channel closes, then releases
 * both thread groups.
 */
package com.selrivik.center.server;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * The TCP server the collectors ask; every connection is handled by the shared
 * RegisterServerHandler.
 */
@Component
public class RegisterServer {
    private static final Logger log = LoggerFactory.getLogger(RegisterServer.class);

    @Value("${register.server.port}")
    private int port;

    @Autowired
    private RegisterServerHandler registerServerHandler;

    /**
     * Binds the device port and blocks until the server channel closes.
     */
    public void run() throws InterruptedException {
        // One accept thread, as only one port is bound; the worker group with no count takes
        // Netty's default size.
        EventLoopGroup bossGroup = new NioEventLoopGroup(1);
        EventLoopGroup workerGroup = new NioEventLoopGroup();
        try {
            ServerBootstrap bootstrap = new ServerBootstrap();
            bootstrap.group(bossGroup, workerGroup)
                    .channel(NioServerSocketChannel.class)
                    .childHandler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel ch) {
                            // One handler instance serves every connection, so any state it keeps
                            // is shared across them; Netty allows this only for a handler marked
                            // @Sharable.
                            ch.pipeline().addLast(registerServerHandler);
                        }
                    });
            // sync() rethrows a bind failure, such as a port already in use, which skips the log
            // and goes straight to the finally block.
            ChannelFuture future = bootstrap.bind(port).sync();
            log.info("设备注册服务已启动，端口:{}", port);
            future.channel().closeFuture().sync();
        } finally {
            // Runs even when bind fails, so neither group's threads are left running.
            workerGroup.shutdownGracefully();
            bossGroup.shutdownGracefully();
        }
    }
}
