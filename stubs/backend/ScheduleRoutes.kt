// Stand-in for the gym's REST backend: schedule endpoints.
package backend

fun GymServer.scheduleRoutes() {
}
