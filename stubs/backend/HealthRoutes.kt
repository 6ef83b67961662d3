// Stand-in for the gym's REST backend: health endpoints.
package backend

fun GymServer.healthRoutes() {
}
