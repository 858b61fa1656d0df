/*
 * A Mixin service for a plain Java program. It loads classes and reads class bytes as resources
 * through the loader that loaded this class, and it logs to the console. It offers no transformer
 * provider, class tracker or audit trail, and no platform agents. wire stores the phase consumer
 * that enterDefaultPhase uses, so enterDefaultPhase throws a NullPointerException if wire has not
 * run first. GlobalProperties keeps Mixin's properties in one map keyed by property name.
 */
package host;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.LoggerAdapterConsole;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.IConsumer;

/**
 * Part of the host stand-in (not Forge, not Minecraft): the Mixin service of a plain Java program. It reads
 * class bytes as resources from the launcher's class loader and logs to the console.
 */
public class MixinService extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
    private final ClassLoader loader = MixinService.class.getClassLoader();
    private IConsumer<Phase> phaseConsumer;

    /** Enters Mixin's DEFAULT phase, in which mixin configs are selected. */
    public void enterDefaultPhase() {
        phaseConsumer.accept(Phase.DEFAULT);
    }

    /**
     * Creates the transformer; a JVM may have only one.
     *
     * @return the Mixin transformer
     */
    public IMixinTransformer createTransformer() {
        return getInternal(IMixinTransformerFactory.class).createTransformer();
    }

    /** Keeps the phase consumer for {@link #enterDefaultPhase()}. */
    @Override
    public void wire(Phase phase, IConsumer<Phase> phaseConsumer) {
        super.wire(phase, phaseConsumer);
        this.phaseConsumer = phaseConsumer;
    }

    /** Logs to the console. */
    @Override
    protected ILogger createLogger(String name) {
        return new LoggerAdapterConsole(name);
    }

    /** {@inheritDoc} */
    @Override
    public String getName() {
        return "host";
    }

    /** {@inheritDoc} */
    @Override
    public boolean isValid() {
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public IClassProvider getClassProvider() {
        return this;
    }

    /** {@inheritDoc} */
    @Override
    public IClassBytecodeProvider getBytecodeProvider() {
        return this;
    }

    /** None. */
    @Override
    public ITransformerProvider getTransformerProvider() {
        return null;
    }

    /** None. */
    @Override
    public IClassTracker getClassTracker() {
        return null;
    }

    /** None. */
    @Override
    public IMixinAuditTrail getAuditTrail() {
        return null;
    }

    /** None. */
    @Override
    public Collection<String> getPlatformAgents() {
        return List.of();
    }

    /** {@inheritDoc} */
    @Override
    public IContainerHandle getPrimaryContainer() {
        return new ContainerHandleVirtual(getName());
    }

    /** {@inheritDoc} */
    @Override
    public InputStream getResourceAsStream(String name) {
        return loader.getResourceAsStream(name);
    }

    /** None. */
    @Override
    public URL[] getClassPath() {
        return new URL[0];
    }

    /** {@inheritDoc} */
    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
        return Class.forName(name, true, loader);
    }

    /** {@inheritDoc} */
    @Override
    public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, loader);
    }

    /** {@inheritDoc} */
    @Override
    public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, loader);
    }

    /** {@inheritDoc} */
    @Override
    public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
        return getClassNode(name, true);
    }

    /** {@inheritDoc} */
    @Override
    public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
        return getClassNode(name, runTransformers, ClassReader.EXPAND_FRAMES);
    }

    /** Reads the class file as a resource; there are no other transformers to run. */
    @Override
    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags)
            throws ClassNotFoundException, IOException {
        // runTransformers is ignored, so the node always holds the untransformed bytes of the
        // class file on the class path.
        try (InputStream in = loader.getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) {
                throw new ClassNotFoundException(name);
            }
            ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, readerFlags);
            return node;
        }
    }

    /** Mixin's global properties, kept in a map. */
    public static class GlobalProperties implements IGlobalPropertyService {
        private final Map<String, Object> properties = new HashMap<>();

        /** A property's name. */
        private record Key(String name) implements IPropertyKey {
        }

        /** {@inheritDoc} */
        @Override
        public IPropertyKey resolveKey(String name) {
            return new Key(name);
        }

        /** {@inheritDoc} */
        @Override
        @SuppressWarnings("unchecked")
        public <T> T getProperty(IPropertyKey key) {
            return (T) properties.get(((Key) key).name());
        }

        /** {@inheritDoc} */
        @Override
        public void setProperty(IPropertyKey key, Object value) {
            properties.put(((Key) key).name(), value);
        }

        /** {@inheritDoc} */
        @Override
        @SuppressWarnings("unchecked")
        public <T> T getProperty(IPropertyKey key, T defaultValue) {
            return (T) properties.getOrDefault(((Key) key).name(), defaultValue);
        }

        /** {@inheritDoc} */
        @Override
        public String getPropertyString(IPropertyKey key, String defaultValue) {
            Object value = properties.get(((Key) key).name());
            return value != null ? value.toString() : defaultValue;
        }
    }
}
