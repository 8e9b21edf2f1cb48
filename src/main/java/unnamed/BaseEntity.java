/*
 * Abstract base that holds the SceneManager each subclass receives at construction.
 */
package unnamed;

public abstract class BaseEntity {

    public SceneManager world;

    public BaseEntity(SceneManager world) {
        this.world = world;
    }
}
